package com.meltatra.jato.example;

import com.meltatra.jato.view.ViewBeanBase;

/**
 * A page showing a tree of folders whose nodes open and close.
 */
public class Tree extends ViewBeanBase {

    public Tree() {
        super("/tree.jsp");
        addChild(new FolderTree());
    }
}
