package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelControlException;

/**
 * The tiled view pages extend: the subclass tells the number of tiles and
 * gives the children each tile's values. Tiles are numbered from 0, and the
 * qualified names of the children carry the current tile's number.
 */
public abstract class TiledViewBase extends ContainerViewBase implements TiledView {

    private int tileIndex = -1;
    private int maxDisplayTiles = -1;

    public TiledViewBase(String name) {
        super(name);
    }

    /** Returns the number of tiles */
    protected abstract int getNumTiles();

    /** Gives the children the values of the tile */
    protected abstract void loadTile(int tileIndex) throws ModelControlException;

    /** Returns the current tile's number, or -1 before the first tile */
    public int getTileIndex() {
        return tileIndex;
    }

    public void setMaxDisplayTiles(int value) {
        maxDisplayTiles = value;
    }

    public void resetTileIndex() throws ModelControlException {
        tileIndex = -1;
    }

    public boolean nextTile() throws ModelControlException {
        int end = getNumTiles();
        if (maxDisplayTiles >= 0 && maxDisplayTiles < end)
            end = maxDisplayTiles;
        if (tileIndex + 1 >= end)
            return false;

        tileIndex++;
        loadTile(tileIndex);
        return true;
    }

    protected String getQualifiedChildNamePrefix() {
        return getQualifiedName() + "[" + tileIndex + "]";
    }
}
