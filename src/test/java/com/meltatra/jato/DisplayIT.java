/*
 * Fetches pages of the example application and checks the HTML rendered for the Home page's view
 * bean: optional messages, refusal by a security check and unknown pages. It also covers field
 * escaping and defaults, value conversion, session versus request models, container child events
 * and vetoes, pagelets, forms, and hidden, image and frame fields. Each test instance has its own
 * browser and so its own cookie session, which the session-model test relies on.
 */
package com.meltatra.jato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Displays the example's Home page through its view bean.
 */
public class DisplayIT {

    private final ExampleBrowser browser = new ExampleBrowser();

    @Test
    public void useViewBeanShowsMessagesOnlyWhenAsked() throws Exception {
        // The default page has no messages block; it appears only when jato.showMessages=true is
        // in the request.
        String page = browser.get("/example/Home");
        assertTrue(page, page.contains("<title>Home</title>"));
        assertFalse(page, page.contains("Application Messages"));

        page = browser.get("/example/Home?jato.showMessages=true");
        // The message text is escaped too, so <once> appears as &lt;once&gt;.
        assertTrue(page, page.contains("Messages:</font></b><pre>Home was displayed &lt;once&gt;"));
    }

    @Test
    public void securityCheckMayRefuseThePage() throws Exception {
        // The Members page is refused with 403, and none of its content is written.
        HttpResponse<String> response = browser.send("/example/Members", null);
        assertEquals(403, response.statusCode());
        assertFalse(response.body(), response.body().contains("Welcome, member"));
    }

    @Test
    public void unknownPageIsNotFound() throws Exception {
        // send is used here because get would assert a 200.
        assertEquals(404, browser.send("/example/Nowhere", null).statusCode());
    }

    @Test
    public void getFieldValueEscapesAndDefaults() throws Exception {
        String page = browser.get("/example/Home");
        // The greeting is shown once escaped and once raw from the same text, and the nickname,
        // having no value, shows its default text.
        assertTrue(page, page.contains("<h1 id=\"greeting\">Hello &lt;b&gt;World&lt;/b&gt; &amp; friends</h1>"));
        assertTrue(page, page.contains("<p id=\"raw\">Hello <b>World</b> & friends</p>"));
        assertTrue(page, page.contains("<p id=\"nickname\">(no nickname)</p>"));
    }

    @Test
    public void setFieldValueConvertsToValueType() throws Exception {
        assertTrue(browser.get("/example/Home").contains("<p id=\"count\">42</p>"));
    }

    @Test
    public void sessionModelKeepsItsValueAcrossRequests() throws Exception {
        String page = browser.get("/example/Home");
        // A new session has no previous page yet.
        assertTrue(page, page.contains("Page before: (none)"));

        page = browser.get("/example/Second");
        // The session model keeps the last page displayed, so Home, Second, Home shows first Home
        // and then Second as the page before.
        assertTrue(page, page.contains("Page before: Home"));
        page = browser.get("/example/Home");
        assertTrue(page, page.contains("Page before: Second"));
        // The request's model of the same name starts empty
        assertTrue(page, page.contains("Request model: (none)"));

        // A new browser has no cookies and so starts a new session, where the value starts over.
        assertTrue(new ExampleBrowser().get("/example/Home").contains("Page before: (none)"));
    }

    @Test
    public void useContainerViewFiresChildDisplayEvents() throws Exception {
        // The expected address is the text as written after the container's child display events
        // have run.
        assertTrue(browser.get("/example/Home").contains("<p id=\"address\">1 MAIN STREET, SPRINGFIELD</p>"));
    }

    @Test
    public void containerVetoesAndReplacesChildren() throws Exception {
        String page = browser.get("/example/Home");
        // The notice's content was replaced at its end event, and the vetoed child's content never
        // appears. The secret code leaves its surrounding text with an empty value.
        assertTrue(page, page.contains("<p>Notice replaced by Home.endChildDisplay</p>"));
        assertFalse(page, page.contains("Original notice"));
        assertFalse(page, page.contains("Vetoed content"));
        assertTrue(page, page.contains("<p id=\"secretCode\">Code: </p>"));
        // A vetoed container view leaves the enclosing one current
        assertFalse(page, page.contains("Vetoed address"));
        assertTrue(page, page.contains("<p id=\"current\">Current view: Home</p>"));
    }

    @Test
    public void pageletDisplaysInTheIncludingContainer() throws Exception {
        assertTrue(browser.get("/example/Home").contains("<p id=\"footer\">Written by a pagelet</p>"));
    }

    @Test
    public void formPostsBackToThePage() throws Exception {
        String page = browser.get("/example/Home");
        // The action may carry a path parameter such as a session id after the path, so the
        // pattern accepts either ; or the closing quote there.
        assertTrue(page, page.matches("(?s).*<form name=\"homeForm\" method=\"post\" action=\"/example/Home[;\"].*"));
        // The empty page-session value is the form's last field, written just before </form>.
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"jato.pageSession\" value=\"\">\n</form>"));
    }

    @Test
    public void hiddenImageAndFrameSrcShowTheirFields() throws Exception {
        String page = browser.get("/example/Home");
        // The quote in the hidden value is escaped as &quot;, and the frame src, like the form
        // action, may carry a path parameter.
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"Home.token\" value=\"a&quot;b\">"));
        assertTrue(page, page.contains("<img name=\"Home.logo\" src=\"../logo.svg\" alt=\"Logo\">"));
        assertTrue(page, page.matches("(?s).*<iframe src=\"/example/Tree[;\"][^>]* name=\"frame\".*"));
    }
}
