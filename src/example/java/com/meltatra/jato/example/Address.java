package com.meltatra.jato.example;

import com.meltatra.jato.view.ContainerViewBase;
import com.meltatra.jato.view.event.JspEndChildDisplayEvent;
import com.meltatra.jato.view.html.StaticTextField;

/**
 * A container view of the Home page; it shows its children in capitals.
 */
public class Address extends ContainerViewBase {

    public Address() {
        super("address");
        addChild(new StaticTextField("street", "1 Main Street"));
        addChild(new StaticTextField("city", "Springfield"));
    }

    public String endChildDisplay(JspEndChildDisplayEvent event) {
        return event.getContent().toUpperCase();
    }
}
