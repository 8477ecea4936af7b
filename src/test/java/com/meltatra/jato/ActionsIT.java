/*
 * Drives the example Actions page over HTTP through an ExampleBrowser, checking that links, submit
 * and image buttons, the default command and source/target pairs reach their handlers. Most checks
 * read the page's result paragraph. JUnit makes a new instance for each test, so each test gets
 * its own browser and cookie session.
 */
package com.meltatra.jato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Clicks the links and buttons of the example's Actions page.
 */
public class ActionsIT {

    private final ExampleBrowser browser = new ExampleBrowser();

    private static void assertResult(String expected, String page) {
        // The whole page is the failure message, so a mismatch shows what was rendered.
        assertTrue(page, page.contains("<p id=\"result\">" + expected + "</p>"));
    }

    @Test
    public void linkReachesEventHandlerWithExtraValues() throws Exception {
        String page = browser.follow(browser.get("/example/Actions"), "Go");
        assertResult("Link clicked, color blue", page);
    }

    @Test
    public void submitButtonReachesContextHandler() throws Exception {
        // The submit button is posted under its qualified name, page.child, together with an empty
        // page-session string.
        assertResult("Saved", browser.post("/example/Actions", "Actions.save=Save&jato.pageSession="));
    }

    @Test
    public void imageButtonReachesHandlerWithCoordinates() throws Exception {
        // An image button sends name.x and name.y, which the handler reports as the coordinates
        // 12,34.
        assertResult("Map clicked at 12,34",
            browser.post("/example/Actions", "Actions.map.x=12&Actions.map.y=34"));
    }

    @Test
    public void formWithoutButtonRunsDefaultCommand() throws Exception {
        // With no button parameter at all, jato.defaultCommand names the command to run.
        assertResult("Saved", browser.post("/example/Actions", "jato.defaultCommand=save"));
    }

    @Test
    public void pageSessionValueSurvivesClicks() throws Exception {
        // Following Go again from the returned page raises the count from 1 to 2, because the
        // count travels with the page.
        String page = browser.follow(browser.get("/example/Actions"), "Go");
        assertTrue(page, page.contains("Clicks: 1"));
        page = browser.follow(page, "Go");
        assertTrue(page, page.contains("Clicks: 2"));
    }

    @Test
    public void sourceValueLandsInTarget() throws Exception {
        String page = browser.get("/example/Actions");
        // The link carries the source field's value under jato.sourceTarget.0, the name
        // HREF.getSourceTargetParameterName(0) builds.
        assertTrue(page, page.contains("jato.sourceTarget.0=A-17"));
        assertResult("Picked A-17", browser.follow(page, "Pick the code"));
    }

    @Test
    public void handlerMayDisplayAnotherPageOrCompleteTheResponse() throws Exception {
        String page = browser.get("/example/Actions");
        assertTrue(browser.follow(page, "Show the second page").contains("<title>Second</title>"));
        // Export writes its own body instead of a page, so the whole response equals that text.
        assertEquals("Exported by handleExportRequest", browser.follow(page, "Export"));
    }

    @Test
    public void childWithoutHandlerFails() throws Exception {
        // A null form makes send issue a GET. The child has no handler method, so the server
        // answers 500 with the message HTML-escaped in the body.
        HttpResponse<String> response = browser.send("/example/Actions?Actions.broken=", null);
        assertEquals(500, response.statusCode());
        assertTrue(response.body(), response.body().contains("handleBrokenRequest&quot; not implemented"));
    }
}
