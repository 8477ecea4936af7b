package com.meltatra.jato;

import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandException;
import com.meltatra.jato.view.CommandField;
import com.meltatra.jato.view.CommandFieldDescriptor;
import com.meltatra.jato.view.CommandSourceTargetPair;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.TiledView;
import com.meltatra.jato.view.TiledViewInvocation;
import com.meltatra.jato.view.TreeHandleViewInvocation;
import com.meltatra.jato.view.TreeView;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.ViewInvocation;
import com.meltatra.jato.view.command.DefaultRequestHandlingCommand;
import com.meltatra.jato.view.command.DefaultTiledRequestHandlingCommand;
import com.meltatra.jato.view.command.TreeHandleRequestCommand;
import com.meltatra.jato.view.event.ViewCommandEvent;
import com.meltatra.jato.view.html.Button;
import com.meltatra.jato.view.html.HREF;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The framework's servlet. A module maps it under its path, for example
 * "/example/*", and names the package of its view beans in the init
 * parameter "viewBeanPackage". A request for "/example/Home" is handled by
 * the view bean Home of that package: it runs the command of the child the
 * request activated, if any, then displays the page unless the command
 * displayed one.
 */
public class ModuleServlet extends HttpServlet {

    /** Init parameter naming the package of the module's view beans */
    public static final String VIEW_BEAN_PACKAGE_PARAMETER = "viewBeanPackage";

    /** The command a tree handle link runs */
    public static final CommandDescriptor TREE_HANDLE_COMMAND_DESCRIPTOR =
        new CommandDescriptor(TreeHandleRequestCommand.class, "DEFAULT", null);

    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        RequestContextImpl requestContext = new RequestContextImpl(request, response);
        request.setAttribute("jato.requestContext", requestContext);
        if (request.getParameter("jato.showMessages") != null)
            request.setAttribute("jato.showMessages", Boolean.TRUE);

        String path = request.getPathInfo();
        ViewBeanBase viewBean;
        try {
            viewBean = (ViewBeanBase)requestContext.getViewBeanManager().getViewBeanByClassName(
                getInitParameter(VIEW_BEAN_PACKAGE_PARAMETER) + "." +
                path.substring(path.lastIndexOf('/') + 1));
        }
        catch (ClassNotFoundException ex) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, ex.getMessage());
            return;
        }

        viewBean.setPageSessionAttributeString(request.getParameter("jato.pageSession"));
        if (request.getMethod().equals("POST"))
            viewBean.mapRequestParameters(request);

        try {
            ViewInvocation invocation = findInvocation(viewBean, request);
            if (invocation != null)
                runCommand(viewBean, invocation, requestContext);

            // A handler that displayed no page leaves the requested page to be displayed
            if (!RequestContextImpl.isResponseStarted(requestContext))
                viewBean.forwardTo(requestContext);
        }
        catch (CompleteRequestException ex) {
            // The application has completed the response itself
        }
        catch (CommandException ex) {
            throw new ServletException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the invocation of the command field or tree handle a request
     * parameter names, else of the form's default command child, or null.
     */
    private ViewInvocation findInvocation(ViewBeanBase viewBean, HttpServletRequest request) {
        Enumeration names = request.getParameterNames();
        while (names.hasMoreElements()) {
            ViewInvocation invocation =
                createInvocation(viewBean, (String)names.nextElement(), request);
            if (invocation != null)
                return invocation;
        }

        String defaultCommand = request.getParameter("jato.defaultCommand");
        if (defaultCommand == null)
            return null;
        return createInvocation(viewBean, viewBean.getName() + "." + defaultCommand, request);
    }

    /**
     * Follows a qualified name such as "Home.orders[1].edit" from the view
     * bean down to a command field or a tree handle. An image button sends
     * its qualified name with ".x" and ".y". Returns null when the name leads
     * to neither.
     */
    private ViewInvocation createInvocation(ViewBeanBase viewBean, String parameterName,
                                            HttpServletRequest request) {
        boolean image = parameterName.endsWith(".x");
        String name = image ? parameterName.substring(0, parameterName.length() - 2) : parameterName;
        String[] path = name.split("\\.");
        if (path.length < 2 || !path[0].equals(viewBean.getName()))
            return null;

        try {
            ContainerView container = viewBean;
            int row = -1;
            for (int i = 1; i < path.length - 1; i++) {
                int bracket = path[i].indexOf('[');
                View child = container.getChild(bracket < 0 ? path[i] : path[i].substring(0, bracket));
                if (!(child instanceof ContainerView))
                    return null;
                container = (ContainerView)child;
                row = bracket < 0 ? -1 : Integer.parseInt(path[i].substring(bracket + 1, path[i].length() - 1));
            }

            String childName = path[path.length - 1];
            if (container instanceof TreeView && name.equals(((TreeView)container).getTreeHandleChildName()))
                return new TreeHandleViewInvocation(childName, container, request.getParameter(name));
            if (!(container.getChild(childName) instanceof CommandField))
                return null;

            ViewInvocation invocation = container instanceof TiledView
                ? new TiledViewInvocation(childName, container, row)
                : new ViewInvocation(childName, container);
            if (image) {
                invocation.setImageCoordinates(Integer.parseInt(request.getParameter(parameterName)),
                                               Integer.parseInt(request.getParameter(name + ".y")));
            }
            return invocation;
        }
        catch (IllegalArgumentException ex) {
            // No such child, or no number where one belongs
            return null;
        }
    }

    /**
     * Puts the values of the command field's source/target pairs into their
     * targets, then runs the command its descriptor names, else the default
     * request handling command.
     */
    private void runCommand(ViewBeanBase viewBean, ViewInvocation invocation,
                            RequestContext requestContext) throws CommandException {
        CommandDescriptor descriptor = TREE_HANDLE_COMMAND_DESCRIPTOR;
        if (!(invocation instanceof TreeHandleViewInvocation)) {
            descriptor = invocation instanceof TiledViewInvocation
                ? DefaultTiledRequestHandlingCommand.COMMAND_DESCRIPTOR
                : DefaultRequestHandlingCommand.COMMAND_DESCRIPTOR;

            CommandField field = (CommandField)invocation.getTargetRequestHandler().getChild(
                invocation.getChildName());
            CommandFieldDescriptor fieldDescriptor = field.getCommandFieldDescriptor();
            if (fieldDescriptor != null) {
                if (fieldDescriptor.getCommandDescriptor() != null)
                    descriptor = fieldDescriptor.getCommandDescriptor();

                CommandSourceTargetPair[] pairs = fieldDescriptor.getSourceTargetPairs();
                for (int i = 0; i < pairs.length; i++) {
                    String value = requestContext.getRequest().getParameter(field instanceof Button
                        ? Button.getSourceTargetParameterName(field.getName(), i)
                        : HREF.getSourceTargetParameterName(i));
                    if (value != null)
                        pairs[i].setTargetValue(viewBean, value);
                }
            }
        }

        Command command;
        try {
            command = (Command)descriptor.getCommandClass().newInstance();
        }
        catch (ReflectiveOperationException ex) {
            throw new CommandException("Command class \"" +
                descriptor.getCommandClass().getName() + "\" could not be instantiated", ex);
        }
        command.execute(new ViewCommandEvent(invocation.getTargetRequestHandler(), requestContext,
                                             descriptor.getOperationName(), invocation));
    }
}
