package com.meltatra.jato;

import com.meltatra.jato.model.Model;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Creates the models of one request by class name and instance name. A model
 * looked up in the session is kept there, so it keeps its values across
 * requests.
 */
public class ModelManager {

    /** Prefix of the session attributes holding session models */
    public static final String SESSION_ATTRIBUTE_PREFIX = "jato.model.";

    private RequestContext requestContext;
    private Map models = new HashMap();

    public ModelManager(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    /** Returns the default instance of the model class */
    public Model getModel(String className) throws ClassNotFoundException {
        return getModel(className, className);
    }

    /** Returns the named instance of the model class for this request */
    public Model getModel(String className, String name) throws ClassNotFoundException {
        return getModel(className, name, false);
    }

    /**
     * Returns the named instance of the model class. With lookInSession, the
     * instance is taken from the session if it is there, and kept there; it
     * is then the request's instance of that name too.
     *
     * @exception ClassNotFoundException if no model class has that name
     */
    public Model getModel(String className, String name, boolean lookInSession)
        throws ClassNotFoundException {
        String key = className + ":" + name;
        HttpSession session = lookInSession ? requestContext.getRequest().getSession() : null;

        Model model = null;
        if (session != null)
            model = (Model)session.getAttribute(SESSION_ATTRIBUTE_PREFIX + key);
        if (model == null)
            model = (Model)models.get(key);
        if (model == null)
            model = (Model)newInstance(className, Model.class);

        models.put(key, model);
        if (session != null)
            session.setAttribute(SESSION_ATTRIBUTE_PREFIX + key, model);
        return model;
    }

    /**
     * Creates an instance of the named class, which must be of the given type,
     * with its no-argument constructor.
     */
    static Object newInstance(String className, Class type) throws ClassNotFoundException {
        Class clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        if (!type.isAssignableFrom(clazz))
            throw new ClassNotFoundException("Class \"" + className + "\" is not a " + type.getName());
        try {
            return clazz.newInstance();
        }
        catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Class \"" + className + "\" could not be instantiated: " + ex);
        }
    }
}
