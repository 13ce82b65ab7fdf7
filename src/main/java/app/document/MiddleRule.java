package app.document;

public abstract class MiddleRule extends FlowBox {
   public MiddleRule(Source2 src, int type) {
      super(src, type);
   }

   @Override
   public final ParseNode createNode() {
      return (ParseNode)(this.length() == 1?new EmphasisNode():new PlainNode());
   }

   @Override
   public final int getSpan() {
      return 2;
   }

   /**
    * When either side has kind 3, lengths that sum to a multiple of 3 cannot pair, for example 1
    * and 2.
    */
   @Override
   public final boolean canFollow(TreeNode3 prev) {
      if(!super.canFollow(prev)) {
         return false;
      } else {
         if(this.kind == 3 || prev.kind == 3) {
            int l1 = this.length();
            int l2 = prev.length();
            if((l1 + l2) % 3 == 0) {
               return false;
            }
         }

         return true;
      }
   }
}
