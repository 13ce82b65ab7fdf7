/*
 * A FormulaDefaults node that reports style code 20 and is never stretchable.
 */
package app.document;

public final class SpacerNode extends FormulaDefaults {
   public boolean pending;

   @Override
   public final int getStyleCode() {
      return 20;
   }

   @Override
   public final boolean isStretchable() {
      return false;
   }
}
