/*
 * Adds fixed CSS declarations to the properties bus: vertical-align and line-height for line
 * spacing, and font-size for font size, each built from a CssKeyword value and byte 0.
 */
package app.document;

public final class TextStyleRule extends DisplayBase {

   @Override
   public void applyLineSpacing(StyleFlags flags, EventBus properties) {
      NamedStream property = new NamedStream("vertical-align", CssKeyword.VERTICAL_ALIGN_VALUE, (byte)0);
      properties.add(property);
      property = new NamedStream("line-height", CssKeyword.LINE_HEIGHT_VALUE, (byte)0);
      properties.add(property);
   }

   @Override
   public void applyFontSize(StyleFlags flags, EventBus properties) {
      properties.add(new NamedStream("font-size", CssKeyword.FONT_SIZE_VALUE, (byte)0));
   }
}
