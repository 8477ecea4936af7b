package com.meltatra.jato.view;

import com.meltatra.jato.RequestContext;

/**
 * Base of the framework's views: a name, the parent, and the qualified name
 * by which the view's inputs and links come back in a request.
 */
public abstract class ViewBase implements View {

    private String name;
    private View parent;

    protected ViewBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public View getParent() {
        return parent;
    }

    /** Set by the container the view is added to */
    void setParent(View parent) {
        this.parent = parent;
    }

    /**
     * Returns the names from the root view down to this view, separated by
     * dots, for example "Home.address.city"; a tile's children carry the
     * tile's row, as in "Home.orders[1].item".
     */
    public String getQualifiedName() {
        if (parent == null)
            return getName();
        return ((ViewBase)parent).getQualifiedChildNamePrefix() + "." + getName();
    }

    /** Returns what the qualified names of this view's children start with */
    protected String getQualifiedChildNamePrefix() {
        return getQualifiedName();
    }

    /**
     * Displays this view as the response. Only a view bean can be displayed;
     * the others throw UnsupportedOperationException.
     */
    public void forwardTo(RequestContext requestContext) {
        throw new UnsupportedOperationException("View \"" + getName() + "\" is not a view bean");
    }

    /** Returns the view at the top of the view's parents */
    public static ViewBase getRootView(View view) {
        while (view.getParent() != null)
            view = view.getParent();
        return (ViewBase)view;
    }
}
