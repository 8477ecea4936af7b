package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelControlException;

import java.util.Arrays;
import java.util.LinkedList;

import javax.servlet.http.HttpSession;

/**
 * The tree view pages extend: the subclass gives the ids of each node's child
 * nodes and gives the children each node's values. Which nodes are expanded
 * is kept in the HTTP session.
 */
public abstract class TreeViewBase extends ContainerViewBase implements TreeView {

    /** Prefix of the session attributes holding the tree views' state */
    public static final String STATE_SESSION_ATTRIBUTE_PREFIX = "jato.treeViewState.";

    private LinkedList pendingNodeIDs = new LinkedList();
    private String nodeID;
    private TreeViewStateData stateData;

    public TreeViewBase(String name) {
        super(name);
    }

    /** Returns the ids of the node's child nodes; for null, the top nodes */
    protected abstract String[] getChildNodeIDs(String nodeID);

    /** Gives the children the values of the node */
    protected abstract void loadNode(String nodeID) throws ModelControlException;

    public void resetNodeLocation() throws ModelControlException {
        pendingNodeIDs.clear();
        pendingNodeIDs.addAll(Arrays.asList(getChildNodeIDs(null)));
        nodeID = null;
    }

    public boolean nextNode() throws ModelControlException {
        // The child nodes of an expanded node come right after it
        if (nodeID != null && isNodeExpanded())
            pendingNodeIDs.addAll(0, Arrays.asList(getChildNodeIDs(nodeID)));

        if (pendingNodeIDs.isEmpty()) {
            nodeID = null;
            return false;
        }

        nodeID = (String)pendingNodeIDs.removeFirst();
        loadNode(nodeID);
        return true;
    }

    public String getTreeHandleChildName() {
        return getQualifiedName() + ".treeHandle";
    }

    public Object getTreeHandleChildValue() {
        return nodeID;
    }

    public String getTreeHandleStateParameterName() {
        return getTreeHandleChildName() + ".expanded";
    }

    public boolean isNodeExpanded() {
        return getStateData().isNodeExpanded(nodeID);
    }

    public TreeViewStateData getStateData() {
        if (stateData == null) {
            HttpSession session =
                ((ViewBean)getRootView(this)).getRequestContext().getRequest().getSession();
            String key = STATE_SESSION_ATTRIBUTE_PREFIX + getQualifiedName();
            stateData = (TreeViewStateData)session.getAttribute(key);
            if (stateData == null) {
                stateData = new TreeViewStateData();
                session.setAttribute(key, stateData);
            }
        }
        return stateData;
    }
}
