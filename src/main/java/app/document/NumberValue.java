/*
 * CSS keyword of kind 3 holding a double. It is written with NumberFormatter.formatTwoDecimals and
 * returned unchanged by getDoubleValue.
 */
package app.document;

import app.render.NumberFormatter;

public class NumberValue extends CssKeyword {
   public double value;

   public NumberValue(double value) {
      super(3, value);
      this.value = value;
   }

   @Override
   public final void appendTo(StringBuilder builder) {
      String text = NumberFormatter.formatTwoDecimals(this.value);
      // When the formatter returns null, nothing is appended.
      if (text != null) {
         builder.append(text);
      }
   }

   @Override
   public final double getDoubleValue() {
      return this.value;
   }
}
