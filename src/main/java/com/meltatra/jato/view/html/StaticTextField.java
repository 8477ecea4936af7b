package com.meltatra.jato.view.html;

/**
 * A field showing text. As the source of a button's source/target pair, it
 * supplies the value the button sends.
 */
public class StaticTextField extends HtmlDisplayField {

    public StaticTextField(String name, Object value) {
        super(name, value);
    }
}
