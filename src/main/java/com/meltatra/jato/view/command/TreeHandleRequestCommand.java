package com.meltatra.jato.view.command;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.command.CommandException;
import com.meltatra.jato.util.TypeConverter;
import com.meltatra.jato.view.TreeHandleViewInvocation;
import com.meltatra.jato.view.TreeView;
import com.meltatra.jato.view.TreeViewStateData;
import com.meltatra.jato.view.ViewBase;
import com.meltatra.jato.view.event.ViewCommandEvent;


/**
 * <p>
 * TreeHandleRequestCommand handles a tree handle request by changing the
 * expand state of the requested node and reloading the source view.
 *
 */
public class TreeHandleRequestCommand implements Command
{
  /** 
   * Command execution entry point.
   *
   * @param anEvent the command event (contains the invocation pointer)
   * @exception CommandException if the execution should notify caller of
   *            failure
   */
  public void execute(CommandEvent anEvent) throws CommandException
  {
    // Get the request context.
    RequestContext requestContext = anEvent.getRequestContext();

    // Get the invocation from the command event and cast to 
    // TreeHandleViewInvocation.
    TreeHandleViewInvocation invocation =
        (TreeHandleViewInvocation)((ViewCommandEvent)anEvent).getInvocation();

    // The current TreeView instance.
    TreeView treeView = (TreeView)invocation.getTargetRequestHandler();
    
    // Get the requested node to change state on.
    String nodeID = invocation.getNodeID();
    
    // The expand state is changed on this object in place; nothing is written back to the tree
    // view afterwards.
    TreeViewStateData stateData = treeView.getStateData();
    
    // Get the new node expand state.
    boolean newExpandState = true;
    // A request parameter whose name comes from the tree view sets the state explicitly and takes
    // precedence over toggling.
    Object expandStateInRequestContext = 
        requestContext.getRequest().
          getParameter(treeView.getTreeHandleStateParameterName());
    
    if (expandStateInRequestContext != null)
    {
      newExpandState = TypeConverter.asBoolean(expandStateInRequestContext);
    }
    else
    {
      // Without that parameter the node's current state is flipped, so repeated requests alternate
      // between expand and collapse.
      newExpandState = !stateData.isNodeExpanded(nodeID);
    }
    
    // Set the new state.
    stateData.setNodeExpanded(nodeID, newExpandState);
    
    // Reload source view
    reloadSourceView(anEvent);
  }
  
  
  /**
   * Reloads and forwards to the source view
   */
  protected void reloadSourceView(CommandEvent anEvent)
  {
    // Get the invocation from the command event and cast to 
    // TreeHandleViewInvocation.
    TreeHandleViewInvocation invocation =
        (TreeHandleViewInvocation)((ViewCommandEvent)anEvent).getInvocation();
    
    // The current TreeView instance.
    TreeView treeView = (TreeView)invocation.getTargetRequestHandler();
    
    // Forward to the root view of the tree view.
    ViewBase rootView = ViewBase.getRootView(treeView);
    RequestContext rc = anEvent.getRequestContext();
    
    // Forwarding to the root view rather than the tree view re-renders the whole page with the new
    // expand state.
    rootView.forwardTo(rc);
  }

}
// End of TreeHandleRequestCommand
