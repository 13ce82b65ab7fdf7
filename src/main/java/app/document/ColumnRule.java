package app.document;

/**
 * The pair command of a CommandBuffer slot for a column other than the current one
 * (CommandBuffer.addPair): unlike IndexFilter it selects no position, since the group is not in
 * the current column; it only accepts a group standing at its index, or any group before the
 * position is chosen.
 */
public final class ColumnRule implements ControlWordHandler {

   public int index;

   @Override
   public boolean tryHandle(ParserToken state) {
      return !state.started || this.index == state.items.size() + state.offset;
   }

   @Override
   public void beginGroup(ParserToken state) {
      // Another column's rule leaves the position to that column's own IndexFilter.
   }

   public ColumnRule(int index) {
      this.index = index;
   }
}
