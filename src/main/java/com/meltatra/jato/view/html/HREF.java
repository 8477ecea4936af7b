package com.meltatra.jato.view.html;

/**
 * The command field behind the href tag: a link whose value is sent under its
 * qualified name.
 */
public class HREF extends CommandFieldBase {

    public HREF(String name, Object value) {
        super(name, value);
    }

    /** Returns the parameter a link sends the value of its source/target pair under */
    public static String getSourceTargetParameterName(int index) {
        return "jato.sourceTarget." + index;
    }
}
