/*
 * Matches items whose level equals key in one direction: segments going forward when reverse is
 * false, control words going backward when true, keeping the matched control word; 2 means match,
 * 0 none.
 */
package app.document;

public final class IdMatcher extends DocumentVisitor {
   public int key;
   public boolean reverse;
   public ControlWord matched;

   @Override
   public final int matchForward(Segment segment) {
      return !this.reverse && this.key == segment.level ? 2 : 0;
   }

   @Override
   public final int matchBackward(ControlWord controlWord) {
      if (this.reverse && this.key == controlWord.level) {
         this.matched = controlWord;
         return 2;
      } else {
         return 0;
      }
   }

   public IdMatcher(int key, boolean reverse) {
      this.key = key;
      this.reverse = reverse;
   }
}
