package com.meltatra.jato;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Opens and closes the nodes of the tree view on the example's Tree page.
 */
public class TreeIT {

    private final ExampleBrowser browser = new ExampleBrowser();

    /** Returns the labels of the nodes shown, in order */
    private static String nodes(String page) {
        List<String> labels = new ArrayList<>();
        Matcher node = Pattern.compile("<li><a [^>]*>([^<]*)</a></li>").matcher(page);
        while (node.find())
            labels.add(node.group(1));
        return String.join(" ", labels);
    }

    @Test
    public void handlesOpenAndCloseNodesAndTheStateLasts() throws Exception {
        String page = browser.get("/example/Tree");
        assertEquals("docs src README", nodes(page));

        page = browser.follow(page, "src");
        assertEquals("docs src src/main README", nodes(page));
        page = browser.follow(page, "src/main");
        assertEquals("docs src src/main src/main/java README", nodes(page));

        // A request that is no handle click shows the same state
        page = browser.get("/example/Tree");
        assertEquals("docs src src/main src/main/java README", nodes(page));

        page = browser.follow(page, "src");
        assertEquals("docs src README", nodes(page));

        // Without the state parameter, a handle flips the node's state
        page = browser.get("/example/Tree?Tree.folders.treeHandle=docs");
        assertEquals("docs docs/guides docs/api src README", nodes(page));
    }
}
