/*
 * A TextElement built from the given text and font only.
 */
package app.render;

public final class TextSpan extends TextElement {
   public TextSpan(final String text, final FontDescriptor font, final char c) {
      super(text, font);
   }
}
