package com.meltatra.jato.view;

/**
 * The invocation of a tree view's handle for one of its nodes.
 */
public class TreeHandleViewInvocation extends ViewInvocation {

    private String nodeID;

    public TreeHandleViewInvocation(String childName, ContainerView targetRequestHandler, String nodeID) {
        super(childName, targetRequestHandler);
        this.nodeID = nodeID;
    }

    public String getNodeID() {
        return nodeID;
    }
}
