/*
 * Holds a growable list of items; itemAt throws for an out-of-range index.
 */
package app.document;

import app.render.Item;
import java.util.ArrayList;

public final class NodeList4 {
   public ArrayList<Item> items = new ArrayList<>();


   public final Item itemAt(int index) {
      return this.items.get(index);
   }
}
