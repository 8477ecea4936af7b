package com.meltatra.jato.view.html;

/**
 * The choices of a selectable group, in order.
 */
public class OptionList {

    private Option[] options;

    /**
     * @param labels the labels shown
     * @param values the values sent, one for each label
     */
    public OptionList(String[] labels, String[] values) {
        options = new Option[labels.length];
        for (int i = 0; i < labels.length; i++)
            options[i] = new Option(labels[i], values[i]);
    }

    public Option[] toOptionArray() {
        return options;
    }
}
