/*
 * Reads one item at a time from its ParserState's reader, stack and table, then turns that item
 * into a ReaderValue.
 */
package app.render;

public final class StreamCursor {
   public int index;
   public Color2 token;
   public boolean hasToken;
   public ParserState source;
   public ReaderSource reader;
   public TokenStack stack;
   public Table target;

   public StreamCursor(ParserState oSource) {
      this.source = oSource;
      this.reader = oSource.reader;
      this.stack = oSource.stack;
      this.target = oSource.table;
   }

   public final void advance() {
      // Bit 0 of the reader flags decides whether the next stack item is a token or a table index;
      // call this before createReader so the two agree.
      this.hasToken = this.reader.flags.isSet(0);
      if (this.hasToken) {
         this.token = this.stack.readToken();
      } else {
         this.index = this.stack.readIndex();
      }

   }

   public final ReaderValue createReader() {
      return this.hasToken ? new TokenReader(this.token) : this.target.entries.lookup(this.index);
   }
}
