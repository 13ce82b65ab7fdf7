/*
 * Holds an integer opacity; copy duplicates it through Object.clone, and hashCode is the stored
 * value.
 */
package app.document;

public final class Opacity implements Copyable, Cloneable {
   public int value;

   @Override
   public final Copyable copy() {
      try {
         Object e = this.clone();
         return (Copyable)e;
      } catch (CloneNotSupportedException ex) {
         throw new IllegalStateException(ex);
      }
   }

   /**
    * Clamps into 0..255, so 300 stores 255 and -5 stores 0.
    */
   public final void setValue(int value) {
      if(value > 255) {
         value = 255;
      }

      if(value < 0) {
         value = 0;
      }

      this.value = value;
   }

   @Override
   public final int hashCode() {
      return this.value;
   }

   @Override
   public final boolean isTransparent() {
      return false;
   }
}
