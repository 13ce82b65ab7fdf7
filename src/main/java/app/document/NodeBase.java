/*
 * Reports kind 4 and carries a flag marking a text box.
 */
package app.document;

public class NodeBase extends CloneableState2 {
   public boolean textBox;

   @Override
   public final int kind() {
      return 4;
   }
}
