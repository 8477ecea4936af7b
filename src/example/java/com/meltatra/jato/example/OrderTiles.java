/*
 * Tiled view with one tile per entry of the parallel arrays ITEMS and QUANTITIES, where loadTile
 * copies a row into the item and quantity fields. Its remove link and add button report the
 * clicked row to the parent Orders page.
 */
package com.meltatra.jato.example;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.view.TiledViewBase;
import com.meltatra.jato.view.event.RequestInvocationEvent;
import com.meltatra.jato.view.event.TiledViewRequestInvocationEvent;
import com.meltatra.jato.view.html.Button;
import com.meltatra.jato.view.html.HREF;
import com.meltatra.jato.view.html.StaticTextField;

/**
 * The tiled view of the Orders page: one tile per order.
 */
public class OrderTiles extends TiledViewBase {

    private static final String[] ITEMS = {"Apples", "Pears", "Plums"};
    private static final int[] QUANTITIES = {3, 5, 7};

    private StaticTextField item = new StaticTextField("item", null);
    private StaticTextField quantity = new StaticTextField("quantity", null);

    public OrderTiles() {
        super("orders");
        addChild(item);
        addChild(quantity);
        addChild(new HREF("remove", null));
        addChild(new Button("add", "Add"));
    }

    protected int getNumTiles() {
        return ITEMS.length;
    }

    protected void loadTile(int tileIndex) {
        // The index runs from 0 to getNumTiles() - 1; for example, 2 gives Plums and 7.
        item.setValue(ITEMS[tileIndex]);
        quantity.setValue(new Integer(QUANTITIES[tileIndex]));
    }

    public void handleRemoveRequest(RequestInvocationEvent event) {
        report("Remove", ((TiledViewRequestInvocationEvent)event).getRowNumber());
    }

    /**
     * A parameter naming orders[1].add gives row 1 and the result "Add clicked in row 1: Pears".
     */
    public void handleAddRequest(RequestContext requestContext, int row) {
        report("Add", row);
    }

    /**
     * Casts the parent to Orders, and ITEMS[row] throws for a row outside 0 to 2.
     */
    private void report(String child, int row) {
        ((Orders)getParent()).setResult(child + " clicked in row " + row + ": " + ITEMS[row]);
    }
}
