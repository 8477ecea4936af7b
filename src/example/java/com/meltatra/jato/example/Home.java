package com.meltatra.jato.example;

import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.event.JspBeginChildDisplayEvent;
import com.meltatra.jato.view.event.JspDisplayEvent;
import com.meltatra.jato.view.event.JspEndChildDisplayEvent;
import com.meltatra.jato.view.html.StaticTextField;

/**
 * The example's first page: fields, a model kept in the session, a container
 * view, display events, a pagelet and a form.
 */
public class Home extends ViewBeanBase {

    public Home() {
        super("/home.jsp");
        addChild(new StaticTextField("greeting", "Hello <b>World</b> & friends"));
        addChild(new StaticTextField("nickname", null));
        addChild(new StaticTextField("count", null));
        addChild(new StaticTextField("secretCode", "1234"));
        addChild(new StaticTextField("token", "a\"b"));
        addChild(new StaticTextField("logo", "../logo.svg"));
        addChild(new StaticTextField("frame", "Tree"));
        addChild(new StaticTextField("footer", "Written by a pagelet"));
        addChild(new Address());
    }

    public void beginDisplay(JspDisplayEvent event) throws ModelControlException {
        getRequestContext().getMessageBuffer().append("Home was displayed <once>\n");
    }

    /** Vetoes the children whose names start with "secret" */
    public boolean beginChildDisplay(JspBeginChildDisplayEvent event) {
        return !event.getChildName().startsWith("secret");
    }

    /** Replaces the content of the child "notice" */
    public String endChildDisplay(JspEndChildDisplayEvent event) {
        if (event.getChildName().equals("notice"))
            return "<p>Notice replaced by Home.endChildDisplay</p>";
        return event.getContent();
    }
}
