package com.meltatra.jato.view.html;

import java.util.Arrays;

/**
 * A field choosing among options, shown as radio buttons or a select list.
 * Its value is the chosen option's value, or an array of them when several
 * are chosen.
 */
public class SelectableGroup extends HtmlDisplayField {

    private OptionList options;
    private String labelForNoneSelected;
    private boolean multiSelect;

    public SelectableGroup(String name, OptionList options, Object value) {
        super(name, value);
        this.options = options;
    }

    public OptionList getOptions() {
        return options;
    }

    /** Returns true if the option of this value is chosen */
    public boolean isSelected(String optionValue) {
        Object value = getValue();
        if (value instanceof Object[])
            return Arrays.asList((Object[])value).contains(optionValue);
        return value != null && value.toString().equals(optionValue);
    }

    /** Returns the label of an extra choice standing for none, or null */
    public String getLabelForNoneSelected() {
        return labelForNoneSelected;
    }

    public void setLabelForNoneSelected(String value) {
        labelForNoneSelected = value;
    }

    /** Returns true if several options may be chosen */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean value) {
        multiSelect = value;
    }
}
