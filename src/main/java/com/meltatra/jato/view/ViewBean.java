package com.meltatra.jato.view;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.model.Model;

/**
 * The root view of a page, displayed by its JSP through the useViewBean tag.
 */
public interface ViewBean extends ContainerView {

    /** Returns the URL of the module the request entered */
    public String getModuleURL();

    /** Returns the name by which requests reach this view bean in its module */
    public String getRequestInvocationName();

    /**
     * Returns the page-session attributes as a string that can be written
     * into URLs and attribute values as it is.
     *
     * @param flag false at every call; it changes nothing
     */
    public String getPageSessionAttributeString(boolean flag);

    /** Returns the context of the request, or null outside a request */
    public RequestContext getRequestContext();

    /** Returns the request's default instance of the model class */
    public Model getModel(Class modelClass);

    /**
     * Checks that the request may display this view bean, before its display
     * starts.
     */
    public void securityCheck();
}
