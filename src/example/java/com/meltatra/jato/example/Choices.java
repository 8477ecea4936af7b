/*
 * Form page whose fields start from defaults: the box is checked, size is M, no color is chosen,
 * and the toppings are cheese and olives. On a post, the servlet maps the request parameters into
 * the fields before the update handler runs, and that handler redisplays this page with the posted
 * choices.
 */
package com.meltatra.jato.example;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.html.Button;
import com.meltatra.jato.view.html.CheckBox;
import com.meltatra.jato.view.html.OptionList;
import com.meltatra.jato.view.html.SelectableGroup;

/**
 * A form of choices: a check box, radio buttons and select lists. A post
 * puts the choices into the fields, and the page shows them again.
 */
public class Choices extends ViewBeanBase {

    public Choices() {
        super("/choices.jsp");
        addChild(new CheckBox("subscribe", "yes", true));
        addChild(new SelectableGroup("size", new OptionList(
            new String[] {"Small", "Medium", "Large (> 30 cm)"}, new String[] {"S", "M", "L"}), "M"));

        SelectableGroup color = new SelectableGroup("color", new OptionList(
            new String[] {"Red", "Green"}, new String[] {"red", "green"}), null);
        // Shown while no color is selected, as with the null default.
        color.setLabelForNoneSelected("(no color)");
        addChild(color);

        SelectableGroup toppings = new SelectableGroup("toppings", new OptionList(
            new String[] {"Cheese", "Olives", "Ham & Egg"}, new String[] {"cheese", "olives", "ham"}),
            new String[] {"cheese", "olives"});
        // Multi-select lets the two-value default above hold both entries.
        toppings.setMultiSelect(true);
        addChild(toppings);

        addChild(new Button("update", "Update"));
    }

    public void handleUpdateRequest(RequestContext requestContext) {
        forwardTo(requestContext);
    }
}
