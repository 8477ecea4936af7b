/*
 * Tree whose nodes come from a fixed map of each path to its child paths. getChildNodeIDs expands
 * a node, and loadNode puts the node's path into the child label.
 */
package com.meltatra.jato.example;

import com.meltatra.jato.view.TreeViewBase;
import com.meltatra.jato.view.html.StaticTextField;

import java.util.HashMap;
import java.util.Map;

/**
 * The tree view of the Tree page: each node is a folder, its id the folder's
 * path.
 */
public class FolderTree extends TreeViewBase {

    private static final Map CHILDREN = new HashMap();

    static {
        // The null key lists the root's children, and HashMap accepts a null key.
        CHILDREN.put(null, new String[] {"docs", "src", "README"});
        CHILDREN.put("docs", new String[] {"docs/guides", "docs/api"});
        CHILDREN.put("src", new String[] {"src/main"});
        CHILDREN.put("src/main", new String[] {"src/main/java"});
    }

    private StaticTextField label = new StaticTextField("label", null);

    public FolderTree() {
        super("folders");
        addChild(label);
    }

    protected String[] getChildNodeIDs(String nodeID) {
        String[] children = (String[])CHILDREN.get(nodeID);
        // Nodes missing from the map, such as "README", get an empty array rather than null.
        return children == null ? new String[0] : children;
    }

    protected void loadNode(String nodeID) {
        label.setValue(nodeID);
    }
}
