package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelControlException;

/**
 * A container view displayed once per visible node of a tree, its children
 * showing each node's values in turn. A tree handle link flips whether the
 * current node shows its child nodes.
 */
public interface TreeView extends ContainerView {

    /** Moves before the first node */
    public void resetNodeLocation() throws ModelControlException;

    /**
     * Moves to the next visible node, depth first; returns false when there
     * is none.
     */
    public boolean nextNode() throws ModelControlException;

    /** Returns the parameter name under which a tree handle link sends its node */
    public String getTreeHandleChildName();

    /** Returns the id of the current node, which its tree handle link sends */
    public Object getTreeHandleChildValue();

    /** Returns the parameter name under which a tree handle link sends the new state */
    public String getTreeHandleStateParameterName();

    /** Returns true if the current node shows its child nodes */
    public boolean isNodeExpanded();

    /** Returns which nodes are expanded, kept across requests */
    public TreeViewStateData getStateData();
}
