/*
 * Clamps a char into the ranges isCombiningOrSymbol accepts, then stores it with setCharacter:
 * below 768 becomes 768, 880–8399 becomes 879 when under 4639 and 8400 otherwise, and anything
 * above 8431 outside the arrow ranges becomes 8431.
 */
package app.document;

public final class CombiningCharFilter extends FormulaDefaults {
   public final void normalizeDiacritic(char ch) {
      if (ch < 768) {
         ch = 768;
      } else if (ch > 879 && ch < 8400) {
         if (ch < 4639) {
            ch = 879;
         } else {
            ch = 8400;
         }
      } else if (ch > 8431 && !isArrowSymbol(ch)) {
         ch = 8431;
      }

      this.setCharacter(15040, ch, ch != 770);
   }

   public static boolean isArrowSymbol(char ch) {
      return ch >= 8592 && ch <= 8703 || ch >= 8960 && ch <= 9215;
   }

   public static boolean isCombiningOrSymbol(char ch) {
      return ch >= 768 && ch <= 879 || ch >= 8400 && ch <= 8431 || isArrowSymbol(ch);
   }

   @Override
   public final int getStyleCode() {
      return 2;
   }
}
