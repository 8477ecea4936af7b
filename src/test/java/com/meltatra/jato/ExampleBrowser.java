package com.meltatra.jato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * A browser session against the example web application, with the test pages
 * of src/test/webapp, which runs in Jetty on a free loopback port, started
 * once for all tests.
 */
public class ExampleBrowser {

    private static Server server;

    private final HttpClient client =
        HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    private static synchronized int port() throws Exception {
        if (server == null) {
            server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            // Runs the JSP engine's initializer
            Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
            WebAppContext context = new WebAppContext();
            context.setBaseResource(
                new ResourceCollection(new String[] {"src/example/webapp", "src/test/webapp"}));
            context.setParentLoaderPriority(true);
            // The tag library is found in the framework's jar
            context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                ".*/jato-[^/]*\\.jar$");
            server.setHandler(context);
            server.start();
        }
        return ((ServerConnector)server.getConnectors()[0]).getLocalPort();
    }

    /** Sends a GET, or a POST of the form when there is one */
    public HttpResponse<String> send(String path, String form) throws Exception {
        HttpRequest.Builder request =
            HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port() +
                // As a browser does, for the rows in qualified names
                path.replace("[", "%5B").replace("]", "%5D")));
        if (form != null) {
            request.header("Content-Type", "application/x-www-form-urlencoded")
                   .POST(HttpRequest.BodyPublishers.ofString(form));
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Returns the page at the path, which must answer 200 */
    public String get(String path) throws Exception {
        return post(path, null);
    }

    /** Returns the page a form posted to the path answers, which must be 200 */
    public String post(String path, String form) throws Exception {
        HttpResponse<String> response = send(path, form);
        assertEquals(response.body(), 200, response.statusCode());
        return response.body();
    }

    /** Returns the page the first link of the page with this text leads to */
    public String follow(String page, String text) throws Exception {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "</a>").matcher(page);
        assertTrue(page, link.find());
        return get(link.group(1));
    }
}
