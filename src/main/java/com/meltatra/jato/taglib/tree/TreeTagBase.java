package com.meltatra.jato.taglib.tree;

import com.meltatra.jato.taglib.DisplayFieldTagBase;
import com.meltatra.jato.view.TreeView;

import javax.servlet.jsp.JspException;

/**
 * Base of the tags used in the body of a useTreeView tag.
 */
public class TreeTagBase extends DisplayFieldTagBase {

    /**
     * Returns the tree view of the enclosing useTreeView tag.
     */
    protected TreeView getParentTreeView() throws JspException {
        UseTreeViewTag tag = (UseTreeViewTag)findAncestorWithClass(this, UseTreeViewTag.class);
        if (tag == null) {
            throw new JspException("The tag handled by \"" + getClass().getName() +
                "\" must be used in the context of a useTreeView tag");
        }
        return (TreeView)tag.getContainerView();
    }
}
