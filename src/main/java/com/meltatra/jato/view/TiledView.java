package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelControlException;

/**
 * A container view displayed once per tile, its children showing each
 * tile's values in turn.
 */
public interface TiledView extends ContainerView {

    /** Limits the tiles displayed to the first ones; a negative value removes the limit */
    public void setMaxDisplayTiles(int value);

    /** Moves before the first tile */
    public void resetTileIndex() throws ModelControlException;

    /** Moves to the next tile; returns false when there is none to display */
    public boolean nextTile() throws ModelControlException;
}
