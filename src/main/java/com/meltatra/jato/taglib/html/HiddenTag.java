/*
 * On tag close, writes an HTML hidden input for the DisplayField child named by the tag, carrying
 * the field's value or, when that is null, the tag's default value, with quotes escaped. If both
 * are null, nothing is written and no end display event fires. Output depends on the begin display
 * event, and a CompleteRequestException is stored on the request and stops the page.
 */
package com.meltatra.jato.taglib.html;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.taglib.DisplayFieldTagBase;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;

import javax.servlet.jsp.JspException;

/**
 * Renders a <CODE>DisplayField</CODE>'s value as an &lt;input type=hidden&gt;
 * HTML tag.<P>
 *
 * @see ButtonTag
 */
public class HiddenTag extends DisplayFieldTagBase {
    public HiddenTag() {
    }

    public int doStartTag() throws JspException {
        reset();

        return SKIP_BODY;
    }

    /**
     * Translates the close <CODE>&lt;jato:hidden&gt;</CODE> tag into
     * an HTML &lt;input type=hidden /&gt; tag.
     */
    public int doEndTag() throws JspException {
        try {
            if (fireBeginDisplayEvent() == true) {
                ContainerView container = getParentContainerView();
                View child = container.getChild(getName());

                checkChildType(child, DisplayField.class);

                DisplayField field = (DisplayField) child;
                // The default is consulted only on null: a field value of "" stays "", while a
                // null field value with default "7" yields value="7".
                Object value = field.getValue();

                // fall back on defaultValue
                if (value == null) {
                    value = getDefaultValue();
                }

                // An empty string is not null, so it is still written, as value="".
                if (value != null) {
                    NonSyncStringBuffer buffer = new NonSyncStringBuffer(
                                                     "<input type=\"hidden\" name=\"").
                                                 append(field.
                                                        getQualifiedName()).
                                                 append("\" value=\"").
                                                 append(HtmlUtil.
                                                        escapeQuotes(value.
                                                                     toString())).
                                                 append("\">");

                    // The end display event receives the full markup and may return a replacement.
                    value = fireEndDisplayEvent(buffer.toString());

                    writeOutput(value);
                }
            }
        } catch (CompleteRequestException cre) {
            // SKIP_PAGE after recording the exception ends processing of the rest of the page.
            getRequestContext().getRequest().
            setAttribute(ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);

            return SKIP_PAGE;
        }

        return EVAL_PAGE;
    }
}
