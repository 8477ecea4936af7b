package com.meltatra.jato.view.html;

/**
 * One choice of a selectable group: the label shown and the value sent.
 */
public class Option {

    private String label;
    private String value;

    public Option(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
