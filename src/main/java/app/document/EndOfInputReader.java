package app.document;

import app.render.CharCursor;

public final class EndOfInputReader extends CharCursor {

   @Override
   public final char getChar() {
      return '\u0000';
   }

   @Override
   public final boolean hasMore() {
      this.reachedEnd = true;
      return false;
   }

   @Override
   public final int getCodeUnit() {
      return 0;
   }

   public boolean reachedEnd;
}
