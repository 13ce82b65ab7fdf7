/*
 * Writes a v:textpath element from string fields set before write is called. Only a positive
 * textPathMode makes anything get written. Font and text options are gathered into a single style
 * attribute, and the remaining options become separate attributes.
 */
package app.document;

import app.render.StringUtil;

/** Writes textpath of shape to output (for example, Word text warp). */
public final class VmlTextPath {
	public Config writer;
	public ShapeAttributes2 styleWriter;

	public VmlTextPath(Config writer) {
		this.writer = writer;
		this.styleWriter = new ShapeAttributes2(writer);
	}

	//Text
	public String trim;
	public String fitPath;
	public String xScale;
	public String stringValue;
	public String fontFamily;
	public String fontSize;
	public String fontWeight;
	public String fontStyle;
	public String fontVariant;
	public String textAlign;
	public String textSpacing;
	public String textReverse;
	public String rotateLetters;
	public String textKern;
	public String textSpacingMode;
	public String sameLetterHeights;
	public String textShadow;
	public String textDecoration;
	//Others
	public Object on;
	public String fitShape;

	/**
	 * The default of 0 makes write do nothing.
	 */
	public int textPathMode = 0;

	public final void write() {
		if (textPathMode > 0) {
			writer.startElement("v:textpath");
			// Attributes are added between startElement and endElement(false). Moving any of them after
			// endElement would detach them from this element.
			styleWriter.setAttrFlag("on", on, "t");
			// The style options are collected into one value written as the "style" attribute.
			StyleBuilder style = new StyleBuilder();
			if (StringUtil.hasText(fontFamily)) {
				String fn = fontFamily;
				StringUtil.hasText(fn);
				// Quote the font name when escaping would change it.
				String normalizedName = !app.render.StringUtils.areEqual(fn, XmlUtil.escapeRtfString(fn)) ? "'" + fn + "'" : fn;
				style.put("font-family", normalizedName);
			}
			style.put("font-size", fontSize);
			style.put("font-weight", fontWeight);
			style.put("font-style", fontStyle);
			style.put("font-variant", fontVariant);
			style.put("v-text-align", textAlign);
			style.put("v-rotate-letters", rotateLetters);
			style.put("v-same-letter-heights", sameLetterHeights);
			style.put("v-text-kern", textKern);
			style.put("v-text-reverse", textReverse);
			style.put("v-text-spacing", textSpacing);
			style.put("v-text-spacing-mode", textSpacingMode);
			style.put("mso-text-shadow", textShadow);
			style.put("text-decoration", textDecoration);
			String styleAttr = style.build();
			writer.writeAttribute("style", styleAttr);
			// These attributes are written after the style attribute.
			styleWriter.setAttrFlag("fitshape", fitShape, "t");
			styleWriter.setAttr("trim", trim);
			styleWriter.setAttr("fitpath", fitPath);
			styleWriter.setAttr("xscale", xScale);
			styleWriter.setAttr("string", stringValue);
			writer.endElement(false);
		}
	}
}
