package com.meltatra.jato.example;

import com.meltatra.jato.view.ViewBeanBase;

/**
 * A second page, shown in the Home page's frame.
 */
public class Second extends ViewBeanBase {

    public Second() {
        super("/second.jsp");
    }
}
