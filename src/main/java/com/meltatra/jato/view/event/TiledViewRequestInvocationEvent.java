package com.meltatra.jato.view.event;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.view.TiledViewInvocation;

/**
 * The request invocation event of a child a request activated in one tile of
 * a tiled view.
 */
public class TiledViewRequestInvocationEvent extends ViewRequestInvocationEvent {

    public TiledViewRequestInvocationEvent(Object source, RequestContext requestContext,
                                           TiledViewInvocation invocation) {
        super(source, requestContext, invocation);
    }

    /** Returns the number of the tile, from 0 */
    public int getRowNumber() {
        return ((TiledViewInvocation)getInvocation()).getRowNumber();
    }
}
