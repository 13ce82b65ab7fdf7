/*
 * An ItemFinder whose findMatches ignores its argument and returns a new empty list.
 */
package app.document;

import java.util.ArrayList;

public final class EmptyChildNode extends ItemFinder {
   public EmptyChildNode(DataModelQuery key, boolean negate) {
      super(key, negate);
   }

   @Override
   public final ArrayList<DataPoint> findMatches(DataPoint help) {
      return new ArrayList<>();
   }
}
