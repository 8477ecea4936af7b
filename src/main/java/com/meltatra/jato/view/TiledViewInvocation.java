package com.meltatra.jato.view;

/**
 * The invocation of a child of a tiled view, in one of its tiles.
 */
public class TiledViewInvocation extends ViewInvocation {

    private int rowNumber;

    public TiledViewInvocation(String childName, ContainerView targetRequestHandler, int rowNumber) {
        super(childName, targetRequestHandler);
        this.rowNumber = rowNumber;
    }

    /** Returns the number of the tile, from 0 */
    public int getRowNumber() {
        return rowNumber;
    }
}
