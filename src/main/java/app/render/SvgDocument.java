/*
 * Writes an SVG document. While drawing, it collects fonts, paint fills, images and clip paths in
 * registries, then emits them all inside one defs element in writeDocument. Glyph drawing and font
 * ids go to the delegate when one is set. The ResourceWriter that holds gradients, patterns and
 * image fills is created on first use, by either paintUrl or writeDocument, so both use the same
 * registries. addImage caches encoded images so that repeated data reuses one id.
 */
package app.render;

import common.format.SvgFormat;
import java.util.Map;

public final class SvgDocument extends SvgContext {
	public KeyedList<ImageEntry> images = new KeyedList<ImageEntry>();

	public SvgDelegate delegate;
	public IdRegistry<Element2> fonts;
	public IdRegistry<PaintFactory> clipPaths;
	public ResourceWriter resourceWriter;

	/**
	 * With no delegate, glyphs are drawn only in modes 0 and 2. Every other mode draws nothing
	 * here.
	 */
	@Override public final void drawGlyph(String glyphId, Element2 glyph, boolean notStroked) {
		SvgDelegate d = delegate;
		if (d != null) {
			d.drawGlyph(glyphId, glyph, notStroked);
		} else {
			int m = options.mode;
			if (m == 0 || m == 2) {
				super.drawGlyph(glyphId, glyph, notStroked);
			}
		}
	}
	@Override public final String fontIdOf(int i) {
		SvgDelegate d = delegate;
		// With no delegate, ids come from idGenerator.nextId(i). addImage also takes its image ids
		// from here, with argument 0.
		return d != null ? d.fontIdOf(i) : idGenerator.nextId(i);
	}
	@Override
	public final GraphicsState createGraphicsState() {
		return new SvgGraphicsState(context.logger, logger);
	}
	/**
	 * Inside defs, the order is fonts, gradients, patterns, image fills, cached images and clip
	 * paths. Only what drawing registered before this call gets written.
	 */
	@Override public final void writeDocument() {
		xml.startElement("defs");
		int m = options.mode;
		if (m == 0 || m == 2) {
			FontWriter fw = new FontWriter(this);
			// Mode 0 wraps each font's glyphs in a font element with font-face metrics. Mode 2
			// writes the glyphs alone.
			for (FontEntry ge : fontEntries()) {
				switch (options.mode) {
					case 0:
						// Mode 0 wraps the glyphs in an SVG font element
						Element2 font = ge.font;
						String fontId = fw.document.fontId(font);
						fw.xml.startElement("font");
						fw.xml.writeAttribute("id", fontId);
						fw.xml.writeAttribute("horiz-adv-x", Integer.toString(FontWriter.toFontUnits(font.defaultWidth, font)));
						fw.xml.startElement("font-face");
						fw.xml.writeAttribute("font-family", font.familyName);
						fw.xml.writeAttribute("font-weight", ImageCodec.weightName(font.style));
						fw.xml.writeAttribute("font-style", ImageCodec.styleName(font.style));
						// The metric attributes below are converted with FontWriter.toFontUnits,
						// to go with this fixed units-per-em.
						fw.xml.writeAttribute("units-per-em", "20480");
						fw.xml.writeAttribute("cap-height", Integer.toString(FontWriter.toFontUnits(font.capHeight, font)));
						XmlWriter fontXml = fw.xml;
						VerticalMetrics metrics = font.metrics;
						// x-height is written as the converted sum of ascent and descent.
						fontXml.writeAttribute("x-height", Integer.toString(FontWriter.toFontUnits(metrics.ascent + metrics.descent, font)));
						fw.xml.writeAttribute("ascent", Integer.toString(FontWriter.toFontUnits(font.metrics.ascent, font)));
						fw.xml.writeAttribute("descent", Integer.toString(FontWriter.toFontUnits(font.metrics.descent, font)));
						fw.xml.startElement("font-face-src");
						fw.xml.startElement("font-face-name");
						fw.xml.writeAttribute("name", font.fontName);
						fw.xml.endElement(false);
						fw.xml.endElement(false);
						fw.xml.endElement(false);
						fw.writeGlyph(ge, false);
						fw.xml.endElement(false);
						break;
					case 2:
						fw.writeGlyph(ge, true);
						break;
				}
			}
		}
		// Created lazily in the same way as in paintUrl, so both methods use one writer.
		if (resourceWriter == null) {
			resourceWriter = new ResourceWriter(this, xml);
		}
		ResourceWriter writer = resourceWriter;
		// Each gradient runs horizontally from bounds.x to bounds.getRight() at bounds.y and
		// repeats beyond those ends. A transform is written only when it is present and not the
		// identity.
		for (Map.Entry<String, FillStyle> me : writer.gradients) {
			FillStyle value = me.getValue();
			String key = me.getKey();
			LinearGradientFill gradient = (LinearGradientFill) value;
			writer.xml.startElement("linearGradient");
			writer.xml.writeAttribute("id", key);
			writer.xml.writeAttribute("gradientUnits", "userSpaceOnUse");
			writer.xml.writeAttribute("spreadMethod", "repeat");
			writer.xml.writeAttribute("x1", SvgFormat.formatNumber(gradient.bounds.x, true));
			writer.xml.writeAttribute("y1", SvgFormat.formatNumber(gradient.bounds.y, true));
			writer.xml.writeAttribute("x2", SvgFormat.formatNumber(gradient.bounds.getRight(), true));
			writer.xml.writeAttribute("y2", SvgFormat.formatNumber(gradient.bounds.y, true));
			if (gradient.getTransform() != null && !gradient.getTransform().isIdentity()) {
				writer.xml.writeAttribute("gradientTransform", SvgFormat.transformString(gradient.getTransform()));
			}
			GradientStop[] stops = gradient.stops;
			// With no stop array, two stops are written: the start color at 0 and the end color at
			// 1.
			if (stops == null) {
				writer.writeStop(gradient.startColor, 0.0F);
				writer.writeStop(gradient.endColor, 1.0F);
			} else {
				for (GradientStop stop : stops) {
					writer.writeStop(stop.color, stop.position);
				}
			}
			writer.xml.endElement(false);
		}
		for (Map.Entry<String, FillStyle> me : writer.patterns) {
			FillStyle value = me.getValue();
			String key = me.getKey();
			// Patterns are rasterized first and then written with a null MIME type.
			writer.writeImage(PatternRasterizer.rasterize((PatternFill) value), null, key);
		}
		for (Map.Entry<String, FillStyle> me : writer.images) {
			FillStyle value = me.getValue();
			String key = me.getKey();
			RasterImage image;
			// A fill of kind 4 is converted to a raster image, and any other fill is cast to
			// RasterImage.
			if (value.kind == 4) {
				image = ImageConverter.toRaster((PatternFillStyle) value);
			} else {
				image = (RasterImage) value;
			}
			byte[] bytes;
			try {
				BitmapImage stream = new BitmapImage(image);
				try {
					bytes = writer.document.imageCodec().encodeImage(stream);
				} finally {
					stream.dispose();
				}
			} catch (Exception e) {
				bytes = ByteArrays.empty();
				RenderContext2 document = writer.document;
				document.logger.log(2, document.documentName, "Image can not be processed. Possibly unsupported image format.");
			}
			writer.writeImage(bytes, image.getFormat().getMimeType(), key);
		}
		if (images.map.size > 0) {
			for (int i = 0; i < images.map.size; ++i) {
				ImageEntry entry = images.at(i);
				String url = "";
				// If the context is not inline, the bytes go to a separate file named id.extension
				// and the href is the path storeFile returns. Otherwise the href is a base64 data
				// URI.
				if (!entry.document.context.inline) {
					String[] strings = new String[] {entry.id, MimeTypes.extensionOf(entry.type)};
					String fn = StringUtils.format("{0}.{1}", strings);
					url = entry.document.storeFile(fn, entry.data, false);
				} else {
					url = StringUtils.format("data:{0};base64,{1}", MimeTypes.mimeTypeOf(entry.type), MathUtil.base64(entry.data));
				}
				entry.document.xml.startElement("image");
				entry.document.xml.writeAttribute("id", entry.id);
				entry.document.xml.writeAttribute("xlink:href", url);
				entry.document.xml.writeAttribute("width", NumberFormatter.intToString(entry.size.width));
				entry.document.xml.writeAttribute("height", Integer.toString(entry.size.height));
				entry.document.xml.endElement(false);
			}
		}
		// Each clip path becomes a clipPath holding one path. A single PathEncoder is reused for
		// all of them, and the fill rule is evenodd.
		if (clipPaths.map.size > 0) {
			PathEncoder pw = new PathEncoder((byte) 0);
			for (Map.Entry<String, PaintFactory> me : clipPaths) {
				String url = me.getKey();
				PaintFactory cr = me.getValue();
				xml.startElement("clipPath");
				xml.writeAttribute("id", url);
				xml.startElement("path");
				xml.writeAttribute("d", pw.encode(cr));
				xml.writeAttribute("clip-rule", "evenodd");
				xml.endElement(false);
				xml.endElement(false);
			}
		}
		xml.endElement(false);
	}

	/**
	 * Keys the cache with images.keyOf(data, key), so encoding and id assignment happen only the
	 * first time a given image is seen.
	 */
	@Override public final String addImage(byte[] data, ImageTransform key) {
		ImageEntry ie = images.map.get(images.keyOf(data, key));
		if (ie == null) {
			byte[] bitmap = imageCodec().encode(data, key);
			ie = new ImageEntry(fontIdOf(0), bitmap, this);
			images.map.set(images.keyOf(data, key), ie);
		}
		return ie.id;
	}
	/**
	 * Kind 0 returns the color string directly. Kind 1 goes to patterns, kinds 2 and 4 go to
	 * images, and kind 3 goes to gradients, where idOf registers the fill and gives its url. Null
	 * and any other kind give "none".
	 */
	public final String paintUrl(FillStyle fillStyle) {
		if (resourceWriter == null)
			resourceWriter = new ResourceWriter(this, xml);
		ResourceWriter writer = resourceWriter;
		if (writer == null) throw null;

		if (fillStyle != null) {
			IdRegistry ch = null;
			switch (fillStyle.kind) {
				case 0:
					return SvgFormat.colorString(((TokenReader) fillStyle).color);

				case 1:
					ch = writer.patterns;
					break;
				case 2:
					ch = writer.images;
					break;
				case 3:
					ch = writer.gradients;
					break;
				case 4:
					ch = writer.images;
					break;
				default:
					return "none";
			}
			return StringUtils.format("url(#{0})", ch.idOf(fillStyle));
		}
		return "none";
	}
	public SvgDocument(XmlWriter writer, SvgOptions adapter, SvgDelegate post) {
		super(writer, adapter, 7);
		options = adapter;
		delegate = post;
		fonts = new IdRegistry<Element2>(this, 1);
		clipPaths = new IdRegistry<PaintFactory>(this, 4);
	}

	/**
	 * An invalid paint returns null and is not registered.
	 */
	public final String clipPathId(PaintFactory cr) {
		if (!MathUtil.isValidPaint(cr)) return null;
		else return clipPaths.idOf(cr);
	}
	@Override public final String fontId(Element2 font) {
		return fonts.idOf(font);
	}
}
