/*
 * Keeps the ids of a tree view's expanded nodes; TreeViewBase stores one per view in the HTTP
 * session and reads it through isNodeExpanded.
 */
package com.meltatra.jato.view;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The ids of a tree view's expanded nodes.
 */
public class TreeViewStateData implements Serializable {

    private Set expandedNodeIDs = new HashSet();

    public boolean isNodeExpanded(String nodeID) {
        return expandedNodeIDs.contains(nodeID);
    }

    public void setNodeExpanded(String nodeID, boolean expanded) {
        // Repeated calls change nothing more, since the set holds each id once.
        if (expanded)
            expandedNodeIDs.add(nodeID);
        else
            expandedNodeIDs.remove(nodeID);
    }
}
