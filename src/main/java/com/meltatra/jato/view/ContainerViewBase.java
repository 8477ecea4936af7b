package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.view.event.JspBeginChildDisplayEvent;
import com.meltatra.jato.view.event.JspDisplayEvent;
import com.meltatra.jato.view.event.JspEndChildDisplayEvent;
import com.meltatra.jato.view.html.SelectableGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A container view whose subclasses add their children with addChild. Its
 * display events display every child as it is; a subclass overrides them to
 * decide otherwise.
 */
public class ContainerViewBase extends ViewBase implements ContainerView {

    private Map children = new HashMap();

    public ContainerViewBase(String name) {
        super(name);
    }

    /** Adds a child, which the tags then find by its name */
    protected void addChild(View child) {
        children.put(child.getName(), child);
        ((ViewBase)child).setParent(this);
    }

    public View getChild(String name) {
        View child = (View)children.get(name);
        if (child == null)
            throw new IllegalArgumentException(
                "View \"" + getName() + "\" has no child named \"" + name + "\"");
        return child;
    }

    /** Does nothing; subclasses prepare their children here */
    public void beginDisplay(JspDisplayEvent event) throws ModelControlException {
    }

    /** Does nothing; subclasses release what beginDisplay prepared here */
    public void endDisplay(JspDisplayEvent event) {
    }

    /** Returns true: every child is displayed */
    public boolean beginChildDisplay(JspBeginChildDisplayEvent event)
        throws ModelControlException {
        return true;
    }

    /** Returns the child's content unchanged */
    public String endChildDisplay(JspEndChildDisplayEvent event)
        throws ModelControlException {
        return event.getContent();
    }

    /**
     * Puts the values of a submitted form into the display fields its inputs
     * are named after. A check box or selectable group the form did not send
     * is cleared, since a browser sends nothing for an unchecked box or an
     * empty choice. The children of tiled and tree views stand for many tiles
     * or nodes, and are left as they are.
     */
    public void mapRequestParameters(HttpServletRequest request) {
        Iterator iter = children.values().iterator();
        while (iter.hasNext()) {
            View child = (View)iter.next();
            if (child instanceof TiledView || child instanceof TreeView)
                continue;

            if (child instanceof ContainerViewBase) {
                ((ContainerViewBase)child).mapRequestParameters(request);
            }
            else if (child instanceof DisplayField) {
                DisplayField field = (DisplayField)child;
                String[] values = request.getParameterValues(field.getQualifiedName());
                if (values != null)
                    field.setValue(values.length == 1 ? (Object)values[0] : values);
                else if (child instanceof BooleanDisplayField || child instanceof SelectableGroup)
                    field.setValue(null);
            }
        }
    }
}
