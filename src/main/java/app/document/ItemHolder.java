/*
 * Holds a mutable list of NamedPoint items, which starts empty.
 */
package app.document;

import java.util.ArrayList;

public final class ItemHolder {

    public ArrayList<NamedPoint> items = new ArrayList<>();

}
