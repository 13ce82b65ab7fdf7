/*
 * Holds a mutable list of Item2 values, empty on creation.
 */
package app.render;

import java.util.ArrayList;

public final class ItemHolder {
    public ArrayList<Item2> items = new ArrayList<>();
}
