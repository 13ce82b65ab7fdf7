/*
 * Stores a number as text: a double goes through formatHighPrecision, and a string with no text
 * becomes "0" while any other string is kept as given.
 */
package app.document;

import app.render.NumberFormatter;
import app.render.StringUtil;

public final class NumberValue2
{
   public String value;
   
   public NumberValue2(final double number) {
      this.value = NumberFormatter.formatHighPrecision(number);
   }
   
   public NumberValue2(final String a) {
      if (!StringUtil.hasText(a)) {
         this.value = "0";
         return;
      }
      this.value = a;
   }
}
