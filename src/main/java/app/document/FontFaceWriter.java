/*
 * Writes an office:font-face-decls element through the context's shared writer, with one
 * style:font-face child per document font that has a name. Each child carries the name, a family
 * formatted from that name, and pitch and generic family names looked up in FontTables.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;
import app.render.XmlWriter;

/** Writes the font face declarations.
 *
 */
public final class FontFaceWriter
{
	public WriterContext context;

	public final void writeFontFaces()
	{
		OdfWriter w = this.context.writer;
		w.startElement("office:font-face-decls");
		for (FontFace fontFace : this.context.document.fonts.fonts)
		{
			// A font whose name has no text gets no entry.
			if (StringUtil.hasText(fontFace.name) == false)
			{
				continue;
			}
			OdfWriter fontWriter = this.context.writer;
			fontWriter.startElement("style:font-face");
			fontWriter.writeAttribute("style:name", fontFace.name);
			String fontFamily = StringUtils.format("{0}", fontFace.name);
			fontWriter.writeAttribute("svg:font-family", fontFamily);
			int pitch = fontFace.pitch;
			fontWriter.writeAttribute("style:font-pitch", FontTables.pitches.nameOf(pitch, ""));
			/* Font classification. */
			int family = fontFace.genericFamily;
			fontWriter.writeAttribute("style:font-family-generic", FontTables.genericFamilies.nameOf(family, ""));
			int charset = fontFace.getCharset();
			// Charset 2 is the only value that adds a font-charset attribute.
			if (charset == 2)
			{
				fontWriter.writeAttribute("style:font-charset", "x-symbol");
			}
			/* End the currently open tag. */
			fontWriter.endElement(false);
		}
		/* End the currently open tag. */
		w.endElement(false);
	}

	public FontFaceWriter(WriterContext context)
	{
		this.context = context;
	}
}
