/*
 * Holds the four margin sides, each with a set flag, under the prefix "margin-", and converts them
 * to and from a Style2. One constructor reads computed lengths from a style, and applyTo writes
 * the set sides back. Copies go through the copy constructor, and copyWithSide mirrors or rotates
 * the sides into such a copy.
 */
package app.document;

import app.render.MathUtils;

public final class MarginProperty extends SideValues {

   public MarginProperty(double top, double right, double bottom, double left) {
      super("margin-");
      this.top = top;
      super.topSet = true;
      super.right = right;
      super.rightSet = true;
      super.bottom = bottom;
      super.bottomSet = true;
      super.left = left;
      super.leftSet = true;
   }

   public MarginProperty(Style2 style) {
      super("margin-");
      ComputedStyle computed = style.toComputed();
      double top = computed.getLength(super.prefix + "top");
      // NaN means the computed style has no length for this side, so the side stays unset.
      if(!Double.isNaN(top)) {
         this.setTop(top);
      }

      double right = computed.getLength(super.prefix + "right");
      if(!Double.isNaN(right)) {
         this.setRight(right);
      }

      double bottom = computed.getLength(super.prefix + "bottom");
      if(!Double.isNaN(bottom)) {
         this.setBottom(bottom);
      }

      double left = computed.getLength(super.prefix + "left");
      if(!Double.isNaN(left)) {
         this.setLeft(left);
      }

   }

   public MarginProperty(MarginProperty other) {
      super(other);
   }

   public MarginProperty() {
      super("margin-");
   }

   public MarginProperty getMargin(int side, boolean reverse) {
      // Delegates to SideValues.transform and casts the result back to this type.
      return (MarginProperty)super.transform(side, reverse);
   }

   /**
    * Writes each set side to style as a length in points under its CSS name (margin-top and so
    * on); unset sides leave the style as it is.
    */
   public final void applyTo(Style2 style) {
      if(super.topSet) {
         style.setLength(super.prefix + "top", super.top, 4);
      }

      if(super.rightSet) {
         style.setLength(super.prefix + "right", super.right, 4);
      }

      if(super.bottomSet) {
         style.setLength(super.prefix + "bottom", super.bottom, 4);
      }

      if(super.leftSet) {
         style.setLength(super.prefix + "left", super.left, 4);
      }
   }

   @Override
   public Object copy() {
      MarginProperty copy = new MarginProperty(this);
      return copy;
   }

   /**
    * For side 0 with reverse, left and right are swapped. For side 1 or 2, each side takes the
    * value and set flag of another: top takes right and bottom takes left. Right and left take
    * bottom and top, or top and bottom when reverse is set. Any other side returns a plain copy.
    * For example, top 1, right 2, bottom 3, left 4 with side 1 and no reverse gives 2, 3, 4, 1.
    */
   public MarginProperty copyWithSide(int side, boolean reverse) {
      // Values are read from this object and written to the copy, so a swap never reads a side it
      // has already overwritten.
      SideValues copy = (SideValues)this.copy();
      if(side == 0) {
         if(reverse) {
            copy.setRight(super.left);
            copy.rightSet = super.leftSet;
            copy.setLeft(super.right);
            copy.leftSet = super.rightSet;
         }
      } else if(side == 1 || side == 2) {
         copy.setTop(super.right);
         copy.topSet = super.rightSet;
         copy.setRight(reverse?super.top:super.bottom);
         copy.rightSet = reverse?super.topSet:super.bottomSet;
         copy.setBottom(super.left);
         copy.bottomSet = super.leftSet;
         copy.setLeft(reverse?super.bottom:super.top);
         copy.leftSet = reverse?super.bottomSet:super.topSet;
      }

      return (MarginProperty)copy;
   }
}
