package app.document;

public class NodeBase extends CloneableState2 {
   public boolean flagged;

   @Override
   public final int kind() {
      return 4;
   }
}
