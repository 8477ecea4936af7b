package com.meltatra.jato.example;

import com.meltatra.jato.view.ViewBeanBase;

/**
 * A second page, showing the page visited before it.
 */
public class Second extends ViewBeanBase {

    public Second() {
        super("/second.jsp");
    }
}
