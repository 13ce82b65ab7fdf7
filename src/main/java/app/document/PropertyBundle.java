/*
 * Groups five property objects with the item list inherited from ItemHolder2. deepCopy starts from
 * a shallow clone, then replaces each non-null property with the result of its copy method and
 * replaces the items with snapshot(). Null properties stay null.
 */
package app.document;

public final class PropertyBundle extends ItemHolder2 implements Cloneable {
   public DimensionSet layout;
   public NumberFormatOptions spacing;
   public DocProps indent;
   public Paragraph3 numbering;
   public AxisModel frameProps;

   public final PropertyBundle deepCopy() {
      try {
         // On its own, the clone would leave both bundles pointing at the same property objects.
         PropertyBundle copy = (PropertyBundle)this.clone();
         if (this.layout != null) {
            copy.layout = this.layout.copy();
         }

         if (this.spacing != null) {
            copy.spacing = this.spacing.copy();
         }

         if (this.indent != null) {
            copy.indent = this.indent.copy();
         }

         if (this.numbering != null) {
            copy.numbering = this.numbering.copy();
         }

         if (this.frameProps != null) {
            copy.frameProps = this.frameProps.copy();
         }

         copy.items = this.snapshot();
         return copy;
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
