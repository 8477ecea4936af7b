package com.meltatra.jato.taglib;

import com.meltatra.jato.util.TypeConverter;

import javax.servlet.jsp.JspException;

/**
 * A JSP tag that sets the value of a model field. The name of the field
 * to be set is identified by the <b>name</b> property. The value is
 * identified by the <b>value</b> property. It can be expressed as either
 * a scriptlet or an expression. The value will be type converted to the
 * value specified by the <b>valueType</b> property, if it is specified.
 */
public class SetModelFieldValueTag
        extends ModelFieldTagBase
{
    /**
     * Resets the tag state; the body is skipped.
     */
    public int doStartTag()
        throws JspException
    {
        // Clears only the cached parent container. The name, value and valueType properties in the
        // value map are kept, so a reused handler still has its attributes.
        reset();

        return SKIP_BODY;
    }

    /**
     * Sets the value of the specified model field.
     */
    public int doEndTag()
        throws JspException
    {
        // Perform the set
        getModel().setValue(getName(), getTypeConvertedValue());

        // Continue with the rest of the page
        return EVAL_PAGE;
    }

    /**
     * Gets the value property converted to the type specified in the
     * valueType property, or just the String value, if no type was
     * specified.
     */
    protected Object getTypeConvertedValue()
    {
        // The value is converted only when valueType is set. If value is null, the null is passed
        // on to the conversion or stored as is.
        Object       value = null;
        String     vtValue = getValueType();
        String        sval = getValue();

        // If we have a valueType, do a type conversion
        if ( vtValue != null )
        {
            // Any non-null valueType, including an empty one, goes through TypeConverter.
            value = TypeConverter.asType(vtValue, sval);
        }
        else
        {
            // With no valueType the raw String is stored on the model unchanged.
            value = sval;
        }

        return value;
    }

    /**
     * Gets the <b>valueType</b> property of the tag.
     */
    public String getValueType()
    {
        return (String)getValue("valueType");
    }

    /**
     * Sets the <b>valueType</b> property of the tag (at runtime).
     */
    public void setValueType(String vtValue)
    {
        setValue("valueType", vtValue);
    }

    /**
     * Gets the <b>value</b> property of the tag.
     */
    public String getValue()
    {
        // We don't allow the users to set this as an Object. It must be
        // a String value.
        return (String)getValue("value");
    }

    /**
     * Sets the <b>value</b> property of the tag (at runtime).
     */
    public void setValue(String sval)
    {
        setValue("value", sval);
    }

}
