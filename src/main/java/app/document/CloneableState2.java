/*
 * Abstract state whose copy() clones the object, then gives the clone its own copied property map
 * and a snapshot of the items; subclasses report an int kind.
 */
package app.document;

public abstract class CloneableState2 extends ItemHolder2 implements Cloneable {
   public PropertyMap properties = new PropertyMap();

   public final CloneableState2 copy() {
      Object cloned;
      try {
         cloned = this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      CloneableState2 copy = (CloneableState2)cloned;
      copy.properties = this.properties.copy();
      copy.items = this.snapshot();
      return copy;
   }

   public abstract int kind();
}
