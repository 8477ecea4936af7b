/*
 * Checks the tiled view of the example Orders page: each row's values, row-qualified child names,
 * limits on tiles, clicks routed with their row number, and a tile that ends the request early.
 * Rows are numbered from 0, so Pears, the second row, is row 1.
 */
package com.meltatra.jato;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Displays the tiled view of the example's Orders page and clicks in its rows.
 */
public class TiledIT {

    private final ExampleBrowser browser = new ExampleBrowser();

    @Test
    public void eachTileShowsItsOwnValues() throws Exception {
        String page = browser.get("/example/Orders");
        // The second row's add button is named Orders.orders[1].add, with the brackets escaped in
        // the regex.
        assertTrue(page, page.matches("(?s).*<td>Apples</td><td>3</td>.*" +
            "<td>Pears</td><td>5</td>.*name=\"Orders.orders\\[1\\].add\".*<td>Plums</td><td>7</td>.*"));
    }

    @Test
    public void maxTilesLimitsAndResetFalseContinues() throws Exception {
        String page = browser.get("/example/Orders");
        // A limit of one tile shows only Apples, and a later pass that does not reset continues at
        // Pears instead of starting over.
        assertTrue(page, page.contains("<p id=\"first\">First: Apples </p>"));
        assertTrue(page, page.contains("<p id=\"others\">Others: Pears Plums </p>"));
    }

    @Test
    public void clickInSecondRowReachesHandlerWithThatRow() throws Exception {
        String page = browser.follow(browser.get("/example/Orders"), "Remove Pears");
        assertTrue(page, page.contains("<p id=\"result\">Remove clicked in row 1: Pears</p>"));

        // The row's brackets are sent percent-encoded, as a browser would send them.
        page = browser.post("/example/Orders", "Orders.orders%5B1%5D.add=Add");
        assertTrue(page, page.contains("<p id=\"result\">Add clicked in row 1: Pears</p>"));
    }

    @Test
    public void tileThatCompletesTheRequestEndsThePage() throws Exception {
        // Interrupted throws CompleteRequestException while loading tile 1, so neither that tile
        // nor anything after the rows is written.
        String page = browser.get("/example/Interrupted");
        assertTrue(page, page.contains("Before the rows"));
        assertFalse(page, page.contains("A row"));
        assertFalse(page, page.contains("After the rows"));
    }
}
