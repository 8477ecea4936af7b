package com.meltatra.jato.example;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.view.TiledViewBase;
import com.meltatra.jato.view.ViewBeanBase;

/**
 * A test page whose tiled view completes the request as it loads its second
 * tile.
 */
public class Interrupted extends ViewBeanBase {

    public Interrupted() {
        super("/interrupted.jsp");
        addChild(new TiledViewBase("rows") {
            protected int getNumTiles() {
                return 3;
            }

            protected void loadTile(int tileIndex) {
                if (tileIndex == 1)
                    throw new CompleteRequestException();
            }
        });
    }
}
