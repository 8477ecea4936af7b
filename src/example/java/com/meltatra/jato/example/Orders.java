package com.meltatra.jato.example;

import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.html.StaticTextField;

/**
 * A page showing the rows of a tiled view, each with a link and a button.
 */
public class Orders extends ViewBeanBase {

    private StaticTextField result = new StaticTextField("result", "Nothing clicked yet");

    public Orders() {
        super("/orders.jsp");
        addChild(result);
        addChild(new OrderTiles());
    }

    void setResult(String value) {
        result.setValue(value);
    }
}
