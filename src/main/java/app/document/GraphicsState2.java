/*
 * Carries mutable drawing attributes: a list of Drawable items, minimum and maximum widths that
 * start at -1, three text flags, and a visibility flag that starts true. copy produces an instance
 * whose item list holds copies of each item, so changes to one instance's items do not reach the
 * other.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class GraphicsState2 implements Cloneable {
      public ArrayList<Drawable> items;
      public double minWidth;
      public double maxWidth;
      public boolean bold;
      public boolean italic;
      public boolean underline;
      public boolean visible;
      public int count;

      public GraphicsState2() {
         super();
         this.items = new ArrayList();
         this.minWidth = -1.0D;
         this.visible = true;
         this.maxWidth = -1.0D;
         this.bold = false;
         this.italic = false;
         this.underline = false;
      }

       /**
        * clone is shallow and would share the list, so a new list is filled with item.copy() of
        * each entry in order; a null list stays null because the clone keeps the same reference.
        */
       public final GraphicsState2 copy() {
         GraphicsState2 result;
         try {
            result = (GraphicsState2)this.clone();
         } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
         }

         if (result.items != null) {
            result.items = new ArrayList();
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
               Drawable item = (Drawable)iterator.next();
               MathUtil.addAndGetIndex(result.items, item.copy());
            }
         }

         return result;
      }

      public final void addItem(Drawable item) {
         MathUtil.addAndGetIndex(this.items, item);
      }
}
