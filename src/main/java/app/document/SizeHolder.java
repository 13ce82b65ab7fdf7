/*
 * Keeps the size argument in size; no other argument is stored.
 */
package app.document;

public class SizeHolder {

   public int size;

   public SizeHolder(Document2 slide, NodeOwner context, Edge edge, int size) {
      this.size = size;
   }
}
