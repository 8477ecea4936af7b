package com.meltatra.jato.view.html;

/**
 * The command field behind the button tag: a submit or image button whose
 * value is its label.
 */
public class Button extends CommandFieldBase {

    public Button(String name, Object value) {
        super(name, value);
    }

    /**
     * Returns the parameter the named button sends the value of its
     * source/target pair under; every button of a form sends its own.
     */
    public static String getSourceTargetParameterName(String name, int index) {
        return "jato.sourceTarget." + name + "." + index;
    }
}
