/*
 * Page of links and buttons whose handlers set the result text and count clicks. The counter is
 * kept as a string page session attribute, which the servlet restores from the request parameter
 * "jato.pageSession" before any handler runs. Handled raises the counter, and beginDisplay copies
 * it into the field "clicks". The handlers for toSecond and export skip handled, so they change
 * neither the result nor the counter.
 */
package com.meltatra.jato.example;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.RequestContext;
import com.meltatra.jato.view.CommandFieldDescriptor;
import com.meltatra.jato.view.CommandSourceTargetPair;
import com.meltatra.jato.view.ViewBase;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.event.JspDisplayEvent;
import com.meltatra.jato.view.event.RequestInvocationEvent;
import com.meltatra.jato.view.html.Button;
import com.meltatra.jato.view.html.HREF;
import com.meltatra.jato.view.html.StaticTextField;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Links and buttons whose requests reach the page's handlers. Every handled
 * click is counted in the page session.
 */
public class Actions extends ViewBeanBase {

    private StaticTextField result = new StaticTextField("result", "Nothing clicked yet");
    private StaticTextField clicks = new StaticTextField("clicks", null);
    private StaticTextField picked = new StaticTextField("picked", null);

    public Actions() {
        super("/actions.jsp");
        addChild(result);
        addChild(clicks);
        addChild(picked);
        addChild(new StaticTextField("code", "A-17"));

        HREF go = new HREF("go", "1");
        go.getExtraValuesMap().put("color", "blue");
        addChild(go);

        // The link carries the code into the field "picked"
        HREF pick = new HREF("pick", null);
        // Before handlePickRequest runs, the servlet reads the request parameter for pair 0 and,
        // if it is present, stores it in Actions.picked. The null command descriptor leaves the
        // default request handling command in place.
        pick.setCommandFieldDescriptor(new CommandFieldDescriptor(null, new CommandSourceTargetPair[] {
            new CommandSourceTargetPair(
                CommandSourceTargetPair.TYPE_VIEW_FIELD, null, new String[] {"Actions", "code"},
                CommandSourceTargetPair.TYPE_VIEW_FIELD, null, new String[] {"Actions", "picked"})}));
        addChild(pick);

        addChild(new HREF("toSecond", null));
        addChild(new HREF("export", null));
        addChild(new HREF("broken", null));
        addChild(new Button("save", "Save"));
        addChild(new Button("map", "Map"));
    }

    public void beginDisplay(JspDisplayEvent event) {
        String count = getPageSessionAttribute("clicks");
        // With no attribute yet, as on the first display, the field shows 0.
        clicks.setValue(count == null ? "0" : count);
    }

    private void handled(String what) {
        result.setValue(what);
        String count = getPageSessionAttribute("clicks");
        // A missing counter starts at 1, and "4" becomes "5". A value that is not a number makes
        // parseInt throw NumberFormatException.
        setPageSessionAttribute("clicks",
            String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
    }

    public void handleGoRequest(RequestInvocationEvent event) {
        // A request without the parameter "color" shows "color null".
        handled("Link clicked, color " + event.getRequestContext().getRequest().getParameter("color"));
    }

    public void handlePickRequest(RequestInvocationEvent event) {
        handled("Picked " + picked.getValue());
    }

    public void handleSaveRequest(RequestContext requestContext) {
        handled("Saved");
    }

    /**
     * The servlet parses x and y from the image button's ".x" and ".y" parameters.
     */
    public void handleMapRequest(RequestContext requestContext, int x, int y) {
        handled("Map clicked at " + x + "," + y);
    }

    /** Displays another page instead of this one */
    public void handleToSecondRequest(RequestInvocationEvent event) throws ClassNotFoundException {
        // The view bean manager returns this request's single Second instance, creating it on
        // first use.
        RequestContext requestContext = event.getRequestContext();
        ((ViewBase)requestContext.getViewBeanManager().getViewBeanByClassName(
            Second.class.getName())).forwardTo(requestContext);
    }

    /** Writes the response itself */
    public void handleExportRequest(RequestInvocationEvent event) throws IOException {
        HttpServletResponse response = event.getRequestContext().getResponse();
        response.setContentType("text/plain");
        response.getWriter().print("Exported by handleExportRequest");
        // The servlet catches this and does not display Actions after the text written here.
        throw new CompleteRequestException();
    }
}
