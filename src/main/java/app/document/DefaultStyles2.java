/*
 * Builds a CSS-style run style from a run's character formatting and merges it into a target
 * Style2. buildRunStyle fills a fresh Style2 from the formatting first, then derives vertical
 * alignment and line height from the run's parent paragraph. It then copies in every default
 * property whose name is still unset, and applies the bits of flags last, so those overrides beat
 * both the formatting and the defaults. Only after all of this is the result merged into target.
 * The static initializer fills the shared default style once, before any call can run.
 */
package app.document;

public final class DefaultStyles2
{
  /**
   * Shared, mutable default style filled by the static initializer. buildRunStyle copies each of
   * its properties whose name the run did not set, so a change here affects every later call.
   */
  public static Style2 defaultStyle;

  public static void buildRunStyle(Style2 target, ShapeFormatting formatting, int index, int flags, FontResolver fontResolver, NumberingHelper numbering, boolean flag)
  {
    // The style is built separately and only merged into target at the very end, so target is
    // untouched if a step throws.
    Style2 style = new Style2();
    ParagraphFormatting paragraphFormat = null;

    // A null resolver ends the call with a NullPointerException before any property is built.
    if (fontResolver == null)
      throw null;

    style.setFontFamily(fontResolver.resolveFamilies(formatting.getFontName(index), FontResolver.fontFlags(formatting)));

    // When set, the Bi variants are used for the size, bold and italic checks below.
    int complexScript = formatting.isBidi() || formatting.isComplexScript() ? 1 : 0;
    double fontSize = complexScript != 0 ? formatting.getSizeBi() : formatting.getSize();

    // A nonzero script position shrinks the text, for example 12 becomes 8.
    if (formatting.getScriptPosition() != 0)
      fontSize *= 2/3.0;

    style.setLength("font-size", fontSize, 4);

    // Outline, emboss and engrave effects also force bold, even when the bold flag is off.
    if ((complexScript != 0 ? formatting.isBoldBi() : formatting.isBold()) || formatting.isOutline() || formatting.isEmboss() || formatting.isEngrave())
      style.setProperty("font-weight", "bold");

    if ((complexScript != 0 ? formatting.isItalicBi() : formatting.isItalic()))
      style.setProperty("font-style", "italic");

    if (formatting.isSmallCaps())
      style.setProperty("font-variant", "small-caps");

    if (formatting.isAllCaps())
      style.setProperty("text-transform", "uppercase");

    CssValueList decorations = new CssValueList();
    if (formatting.isUnderlined() || formatting.hasLinkUnderline())
      decorations.add(CssKeyword.UNDERLINE);

    if (formatting.getStrikeThrough() != 0)
      decorations.add(CssKeyword.LINE_THROUGH);

    // An empty list is replaced by NONE so that text-decoration is always written explicitly
    // rather than left to the defaults.
    if (decorations.getCount() == 0)
      decorations.add(CssKeyword.NONE);

    style.setTextDecoration(decorations);

    // The stored attribute is divided by 20 to get the spacing, so 40 gives 2.0. A zero value is
    // skipped so the default letter-spacing of normal fills in later.
    int charSpacing = (Integer) formatting.getAttribute(150);
    if (charSpacing / 20.0 != 0)
      style.setLength("letter-spacing", charSpacing / 20.0, 4);

    // An explicit position length takes precedence over the sub and super keywords. With neither
    // set, the default baseline applies.
    if (formatting.getPosition() != 0)
      style.setLength("vertical-align", formatting.getPosition(), 4);
    else
    {
      if (formatting.isSubscript())
        style.setProperty("vertical-align", "sub");
      else if (formatting.isSuperscript())
        style.setProperty("vertical-align", "super");
    }

    // Without a numbering helper no colour is set here, so the default black fills in.
    if (numbering != null)
      style.setColor("color", numbering.resolveColor(formatting.getColor()));

    if (formatting.isHidden())
      style.setProperty("display", "none");

    // A nonempty highlight colour wins. Otherwise XmlUtil derives the background from the shadow
    // value.
    if (!formatting.getHighlightColor().isEmpty())
      style.setColor("background-color", formatting.getHighlightColor());
    else
      XmlUtil.applyBackgroundFill(formatting.getShadow(), style);

    // The run border (ShapeFormatting keeps it under 370) is written as XmlUtil writes one.
    Border runBorder = formatting.getShading();
    if (runBorder.isVisible())
      BorderStyleWriter.apply(runBorder, style, flag);

    Class<ParagraphBase> class1 = ParagraphBase.class;
    ListLabelSource nodeBase = formatting.container;
    // Paragraph-derived steps need the container to be a ParagraphBase. Any other container leaves
    // node null, and the steps below are skipped.
    ParagraphBase node = (ParagraphBase)(!class1.isInstance(nodeBase) ? (ParagraphBase) null : (ParagraphBase) nodeBase);

    if (node != null && node.getParentParagraph() != null)
      paragraphFormat = node.getParentParagraph().getParagraphFormat();

    // Font alignment values 4 and 2 add no vertical-align entry. Any other value is mapped through
    // LengthUtil.
    if (paragraphFormat != null && paragraphFormat.getFontAlignment() != 4 && paragraphFormat.getFontAlignment() != 2)
    {
      CssKeyword textAlign = app.document.LengthUtil.toVerticalAlign(paragraphFormat.getFontAlignment());
      NamedStream styleProperty = new NamedStream("vertical-align", textAlign, (byte)0);

      style.properties.add(styleProperty);
    }

    if (paragraphFormat != null && paragraphFormat.getLineSpacingRule() == 2)
    {
      // The stored spacing is converted to a percentage: 18 gives round(18 / 12 * 100) = 150. A
      // value of 12 gives 100 and is skipped.
      double lineHeight = app.render.FloatMath.round(paragraphFormat.getLineSpacing() / 12.0 * 100.0);
      if (lineHeight != 100.0)
        style.setNumber("line-height", lineHeight);
    }

    // Defaults are added only for names still missing, so every value taken from the formatting
    // wins over the default.
    for (StyleProperty styleProperty : DefaultStyles2.defaultStyle)
      if (style.getProperty(styleProperty.getName()) == null)
        style.properties.add(styleProperty);

    // The flag bits run after the defaults so they override everything. Bit 4 resets decoration to
    // none, bit 1 clears the border, and bit 2 makes the background transparent.
    if ((flags & 4) != 0)
    {
      CssKeyword row1 = CssKeyword.NONE;
      CssKeyword[] rows = {row1};
      CssValueList noDecoration = new CssValueList();
      app.render.MathUtil.addAll(noDecoration.items, rows);
      style.setTextDecoration(noDecoration);
    }

    if ((flags & 1) != 0)
    {
      style.setBorder(CssKeyword.NONE, CssKeyword.MEDIUM, CssKeyword.CURRENT_COLOR);
    }

    if ((flags & 2) != 0)
    {
      // The existing background-color is removed first so the transparent value replaces it.
      style.properties.remove("background-color");
      style.setProperty("background-color", "transparent");
    }

    target.merge(style);
  }

  static
  {
    // Each default mirrors a property that buildRunStyle may set, so an unset property falls back
    // to these plain values.
    DefaultStyles2.defaultStyle = new Style2();
    DefaultStyles2.defaultStyle.setColor("color", app.render.Color2.BLACK);
    DefaultStyles2.defaultStyle.setProperty("display", "inline");
    DefaultStyles2.defaultStyle.setFontFamily("Times New Roman");
    DefaultStyles2.defaultStyle.setLength("font-size", 10.0, 4);
    DefaultStyles2.defaultStyle.setProperty("font-style", "normal");
    DefaultStyles2.defaultStyle.setProperty("font-variant", "normal");
    DefaultStyles2.defaultStyle.setProperty("font-weight", "normal");
    DefaultStyles2.defaultStyle.setProperty("letter-spacing", "normal");
    DefaultStyles2.defaultStyle.setProperty("text-transform", "none");

    DefaultStyles2.defaultStyle.setProperty("vertical-align", "baseline");

    Style2 style = DefaultStyles2.defaultStyle;
    CssKeyword row = CssKeyword.NONE;
    CssKeyword[] rows = {row};
    CssValueList list = new CssValueList();
    app.render.MathUtil.addAll(list.items, rows);
    style.setTextDecoration(list);
    DefaultStyles2.defaultStyle.setBorder(CssKeyword.NONE, CssKeyword.MEDIUM, CssKeyword.CURRENT_COLOR);
    DefaultStyles2.defaultStyle.setProperty("background-color", "transparent");
  }
}
