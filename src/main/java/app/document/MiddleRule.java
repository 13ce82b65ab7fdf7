package app.document;

public abstract class MiddleRule extends FlowBox {
   public MiddleRule(TextSegment src, int type) {
      super(src, type);
   }

   @Override
   public final ParseNode createInline() {
      return (ParseNode)(this.length() == 1?new EmphasisNode():new PlainNode());
   }

   @Override
   public final int getMarkerKind() {
      return 2;
   }

   /**
    * When either side has kind 3, lengths that sum to a multiple of 3 cannot pair, for example 1
    * and 2, unless both lengths are multiples of 3.
    */
   @Override
   public final boolean canPairWith(DelimiterRun prev) {
      if(!super.canPairWith(prev)) {
         return false;
      } else {
         if(this.flanking == 3 || prev.flanking == 3) {
            int l1 = this.length();
            int l2 = prev.length();
            if((l1 + l2) % 3 == 0 && (l1 % 3 != 0 || l2 % 3 != 0)) {
               return false;
            }
         }

         return true;
      }
   }
}
