/*
 * Holds an ordered list of formatting runs with two kinds of comparison. equalsWith matches items
 * pairwise by position, passing the key set into each font comparison. hashCode mixes the item
 * hashes in order.
 */
package app.document;

import app.render.OrderedSet;
import app.render.ComparedPair;
import java.util.ArrayList;
import java.util.Iterator;

public final class RunList2 implements Iterable<FormatState> {
   public ArrayList<FormatState> items = new ArrayList<>();

   public final FormatState getItem(int index) {
      return this.items.get(index);
   }

   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Iterator<FormatState> iterator() {
      return this.items.iterator();
   }

   /**
    * Lists of different lengths are never equal. Otherwise it stops at the first position whose
    * font, underline or level differs.
    */
   public final boolean equalsWith(RunList2 other, OrderedSet<ComparedPair> keys) {
      if(this.items.size() != other.items.size()) {
         return false;
      }

      for(int i = 0; i < this.items.size(); ++i) {
         FormatState mine = this.items.get(i);
         FormatState theirs = other.getItem(i);
         boolean same = true;
         if(mine.font.isEquivalent(theirs.font, keys)) {
            // Underline and level are only compared when neither item is locked
            if(!mine.locked && !theirs.locked) {
               boolean underline = mine.underline;
               // The level is compared only when both items are underlined.
               if(underline != theirs.underline || underline && mine.level != theirs.level) {
                  same = false;
               }
            }
         } else {
            same = false;
         }

         if(!same) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int hash = 0;
      Iterator<FormatState> iterator = this.items.iterator();

      while(iterator.hasNext()) {
         // Order matters: each step multiplies by 397 and XORs in the next item's hash, and an
         // empty list hashes to 0.
         hash = hash * 397 ^ iterator.next().hashCode();
      }

      return hash;
   }
}
