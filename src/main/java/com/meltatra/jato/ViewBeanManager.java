package com.meltatra.jato;

import com.meltatra.jato.view.ViewBean;
import com.meltatra.jato.view.ViewBeanBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the view beans of one request. Within the request, a class name
 * always gives the same instance, so the page displays the view bean that
 * handled the request.
 */
public class ViewBeanManager {

    private RequestContext requestContext;
    private Map viewBeans = new HashMap();

    public ViewBeanManager(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    /**
     * Returns the request's view bean of the named class, created on first
     * use with its no-argument constructor.
     *
     * @exception ClassNotFoundException if no view bean class has that name
     */
    public ViewBean getViewBeanByClassName(String className)
        throws ClassNotFoundException {
        ViewBeanBase viewBean = (ViewBeanBase)viewBeans.get(className);
        if (viewBean == null) {
            viewBean = (ViewBeanBase)ModelManager.newInstance(className, ViewBeanBase.class);
            viewBean.setRequestContext(requestContext);
            viewBeans.put(className, viewBean);
        }
        return viewBean;
    }
}
