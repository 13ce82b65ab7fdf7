/*
 * Limits handling to one position in a ParserToken: it selects that index before the token starts,
 * and afterwards accepts only that index.
 */
package app.document;

public final class IndexFilter implements ControlWordHandler {

   public int index;

   @Override
   public boolean tryHandle(ParserToken state) {
      // For example, with 3 items at offset 2 only index 5 matches.
      return !state.started || this.index == state.items.size() + state.offset - 1 + 1;
   }

   @Override
   public void beginGroup(ParserToken state) {
      if(!state.started) {
         state.select(this.index);
      }

   }

   public IndexFilter(int index) {
      this.index = index;
   }
}
