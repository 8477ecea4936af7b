package com.meltatra.jato.taglib.html;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.model.Model;
import com.meltatra.jato.taglib.DisplayFieldTagBase;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.CommandField;
import com.meltatra.jato.view.CommandSourceTargetPair;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.html.Button;
import com.meltatra.jato.view.html.HtmlDisplayField;
import com.meltatra.jato.view.html.StaticTextField;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * Renders a CommandField child as a submit or image input, followed by one hidden input per
 * non-null extra value.
 */
public class ButtonTag extends DisplayFieldTagBase {
    public ButtonTag() {
    }

    /**
     * All markup is produced in doEndTag, so the body is never evaluated.
     */
    public int doStartTag() throws JspException {
        reset();

        return SKIP_BODY;
    }

    /**
     * Translates the close <CODE>&lt;jato:button&gt;</CODE> tag
     * into an HTML &lt;input type=submit /&gt; tag.<P>
     *
     * If a <CODE>src</CODE> is specified, an HTML &lt;input
     * type=image /&gt; tag is created.<P>
     */
    public int doEndTag() throws JspException {

        try {
            // When the begin display event returns false, nothing is written and the rest of the
            // page is still evaluated.
            if (fireBeginDisplayEvent() == true) {
                ContainerView container = getParentContainerView();
                View         child = container.getChild(getName());

                checkChildType(child, CommandField.class);

                CommandField command = (CommandField)child;

                // The value comes from the field, then defaultValue, then "Submit". A non-null
                // value is turned into a String so the cast below holds.
                Object value = command.getValue();

                // fall back on defaultValue
                if (value == null)
                    value = getDefaultValue();

                // if still null use "Submit"
                if (value == null)
                    value = "Submit";
                else
                    value = value.toString();

                NonSyncStringBuffer buffer = new NonSyncStringBuffer("<input");


                // A non-null src switches the input to type image.
                if (getSrc() != null) {
                    // create <input type=image src="...">

                    buffer.append(" type=\"image\"").
                        append(" src=\"").append(getSrc()).append("\"");
                } else {
                    // create <input type=submit ...>

                    buffer.append(" type=\"submit\"");
                }

                // Only the value is quote-escaped; the qualified name is written as returned.
                buffer.append(" name=\"").
                    append(command.getQualifiedName()).
                    append("\"").
                    append(" value=\"").
                    append(HtmlUtil.escapeQuotes((String)value)).
                    append("\"");

                appendCommonHtmlAttributes(buffer);
                appendJavaScriptAttributes(buffer);
                appendStyleAttributes(buffer);

                if (command instanceof HtmlDisplayField)
                    appendExtraHtml((HtmlDisplayField)command, buffer);

                // The input is closed before the hidden inputs, so they follow it as separate
                // elements.
                buffer.append(">");

                // Create all of the hidden input values
                appendExtraValues(command, buffer);


                // The end display event may replace the markup, and its result is what gets
                // written.
                value = fireEndDisplayEvent(buffer.toString());

                writeOutput(value);
            }
        } catch (CompleteRequestException cre) {
            getRequestContext().getRequest().
                setAttribute(ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);

            // The exception is kept on the request and SKIP_PAGE stops evaluation of the rest of
            // the page.
            return SKIP_PAGE;
        }

        return EVAL_PAGE;
    }

    /**
     * appendExtraValues - method to append all of the extra parameter
     * values (if they exist) to the output stream.  These values can either
     * be tossed into a map by the defining View, or they can be stored
     * in the CommandFieldDescriptor, and so must be retrieved from that
     * descriptor.
     */
    protected void appendExtraValues(CommandField command,
                                     NonSyncStringBuffer buffer)
        throws JspException {

        // get extra values from command child if any
        Map extraValuesMap = command.getExtraValuesMap();
        // With a null map no hidden inputs are written at all, not even for source/target pairs on
        // the descriptor.
        if (extraValuesMap == null) {
            // there are no extra parameters for this button
            return;
        }

        // add the source/target values from the command field
        // descriptor.  addSourceTargetValues(CommandField,Map) checks
        // whether a descriptor is set for this button
        addSourceTargetValues(command, extraValuesMap);


        // This check comes after the pairs are added, because they may fill a map that was empty.
        if (extraValuesMap.size() == 0) {
            return;
        }

        // Hidden inputs appear in the map's key iteration order.
        Iterator itr = extraValuesMap.keySet().iterator();

        while (itr.hasNext()) {

            Object key   = itr.next();
            Object value = extraValuesMap.get(key);

            // we don't print null values

            if (value != null) {
                // The key is written unescaped; only the value is quote-escaped.
                buffer.append("<input type=\"hidden\" name=\"").
                    append(key).append("\" value=\"").
                    append(HtmlUtil.escapeQuotes(value.toString())).
                    append("\">");
            }
        } // end while

    }

    /**
     * Puts one entry into valueMap for each pair whose source yields a value. The key is built
     * from the command name and the pair's index.
     */
    private void addSourceTargetValues(CommandField command,
                                       Map valueMap)
        throws JspException {

        if (command.getCommandFieldDescriptor() == null) {
            // no command descriptor set, can't check
            return;
        }

        CommandSourceTargetPair[] sourceTargetPairs =
            command.getCommandFieldDescriptor().getSourceTargetPairs();

        // The index i is part of the parameter name, so skipped pairs leave gaps. For example,
        // only pairs 0 and 2 may be sent.
        for (int i = 0; i < sourceTargetPairs.length; i++) {
            CommandSourceTargetPair pair = sourceTargetPairs[i];

            // set it to be an empty string so its not null
            String value = "";
            String sourcePath[] = pair.getSourcePath();
            boolean skip = true;

            // Types 1 and 2 read a model value, and type 3 reads a static text field. Any other
            // type adds no entry.
            switch (pair.getSourceType()) {
                // model-backed source types
                case CommandSourceTargetPair.TYPE_MODEL:
                case 2:
                    {

                        // The model is found by the pair's source class. sourcePath[1] is used as
                        // the field name, so the path needs at least two entries.
                        Model model =
                            getParentViewBean().getModel(pair.getSourceClass());

                        // get the value from the source path

                        Object obj = model.getValue(sourcePath[1]);
                        if (obj != null)
                            value = obj.toString();

                        skip = false;
                        // send the source parameter as the value
                        break;
                    }

                // view field source type
                case CommandSourceTargetPair.TYPE_VIEW_FIELD:
                    {

                        // Any field that is not a StaticTextField leaves skip true, so the pair is
                        // dropped.
                        DisplayField source = getDisplayField(sourcePath);

                        // only static text fields supply a value
                        if (source instanceof StaticTextField) {
                            StaticTextField label = (StaticTextField)source;

                            value = label.stringValue();
                            skip = false;
                        }

                        break;
                    }

                default:
                    // skip these
                    break;
            } // end switch

            if (skip == false) {
                valueMap.put(Button.
                             getSourceTargetParameterName(command.getName(),
                                                          i),
                             value);
            } // end if
        }// end for
    }

    /**
     * Walks down from the parent view bean. For {"Page","Tiled","label"} it calls
     * getChild("Tiled"), then getChild("label") on that container. An intermediate child that is
     * not a ContainerView throws ClassCastException. A one-entry path looks up namePath[0]
     * directly.
     */
    private DisplayField getDisplayField(String namePath[])
        throws JspException {
        ContainerView container = getParentViewBean();
        View child;

        // this follows the names to find out how deep down the
        // hierarchy the child is.  the first and last entry are
        // skipped because they are the current view and the target
        // respectively.

        for (int i = 1; i < namePath.length - 1; i++) {

            child = container.getChild(namePath[i]);

            container = (ContainerView)child;
        }


        child = container.getChild(namePath[namePath.length -1]);

        return (DisplayField)child;
    }

    /**
     * Returns value for "src" attribute.
     */
    public String getSrc() {
        return (String)getValue("src");
    }

    /**
     * Sets the value for "src" attribute.
     */
    public void setSrc(String value) {
        setValue("src", value);
    }
}
