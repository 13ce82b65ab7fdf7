/*
 * Builds a map from code points to glyph outline paths for a FontInstance, scaled to the font
 * size. The first constructor takes the characters of a string, the second the x of every cell in
 * each TextRun; both end in buildGlyphs, which asks a FontEntry for outlines, converts each to
 * geometry, optionally flattens or copies it, and scales it. getGlyph hands out clones, so callers
 * never alter the stored nodes.
 */
package app.render;

import app.document.Rectangle16;
import app.document.TextRun;

public final class GlyphCache {
	public IndexedNodeMap<PathNode> glyphs;
	public FontInstance font;

	public GlyphCache(FontInstance font, String text, boolean flatten, boolean copy, Paint2 paint) {
		this.font = font;

		Element2 file = font.typeface;
		boolean useCachedOutlines = file.postScript || "DFKai-SB".equals(file.familyName);
		if (useCachedOutlines) {
			OutlineCache.get();
			IndexedNodeMap<PathNode> cachedGlyphs = null;
			glyphs = null;
			if (cachedGlyphs != null) {
				IndexedNodeMap<PathNode> copiedGlyphs = null;
				if (flatten || copy) {
					copiedGlyphs = new IndexedNodeMap<>(cachedGlyphs.size());
					int version = cachedGlyphs.version;
					int index = -1;
					while (true) {
						// A change to the map's version during the walk stops the copy with an
						// exception instead of reading moved slots.
						if (version != cachedGlyphs.version) {
							throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
						}
						// skip free slots
						do {
							index++;
						} while (index < cachedGlyphs.count && cachedGlyphs.slots[index] < 0);
						if (index >= cachedGlyphs.count) {
							break;
						}
						PathNode glyph = cachedGlyphs.values.get(index);
						if (flatten) {
							glyph = FlatteningPathSink.flattenGraphics(glyph, false);
						}
						if (copy) {
							PathCopySink sink = new PathCopySink();
							glyph.sourceData.visit(sink);
							PathNode copied = new PathNode(sink.result);
							copied.fillStyle = glyph.fillStyle;
							copied.strokeStyle = glyph.strokeStyle;
							glyph = copied;
						}
						copiedGlyphs.put(cachedGlyphs.keys[index], glyph, false);
					}
				}
				glyphs = copiedGlyphs;
			}
		}
		// Whenever no map was produced above, outlines are built from the text's characters.
		if (glyphs == null) {
			FontEntry map = new FontEntry(font.typeface);
			map.addText(text);
			glyphs = buildGlyphs(font, map, flatten, copy, paint);
		}
	}

	public GlyphCache(FontInstance font, TextRun[] contents, Paint2 paint) {
		this.font = font;
		FontEntry map = new FontEntry(font.typeface);

		for (TextRun content : contents) {
			for (Rectangle16 ch : content.cells) {
				// Only the x of each Rectangle16 cell is taken as the character to add.
				map.addChar(ch.x);
			}
		}
		// Glyphs built this way are neither flattened nor copied.
		glyphs = buildGlyphs(font, map, false, false, paint);

	}

	public static IndexedNodeMap<PathNode> buildGlyphs(FontInstance font, FontEntry fontMap, boolean flatten, boolean copy, Paint2 paint) {
		IndexedNodeMap<GlyphOutline> glyphList = fontMap.getOutlines(paint);
		IndexedNodeMap<PathNode> glyphMap = new IndexedNodeMap<>(glyphList.size());
		// Walks charToGlyph by index, taking each code point and its glyph index.
		for (int i = 0; i < fontMap.charToGlyph.size; i++) {
			int codePoint = fontMap.charToGlyph.keyAt(i);
			int glyphIndex = fontMap.charToGlyph.valueAt(i);
			// The first entry for a code point wins, and a glyph index with no outline is skipped,
			// so the result can hold fewer entries than charToGlyph.
			if (!glyphMap.containsKey(codePoint) && glyphList.containsKey(glyphIndex)) {
				GlyphOutline svgGlyph = glyphList.get(glyphIndex);
				PaintFactory geometry = OutlineConverter.toGeometry(svgGlyph, true);
				if (flatten) {
					geometry = FlatteningPathSink.flatten(geometry, false);
				}
				if (copy) {
					PathCopySink sink = new PathCopySink();
					geometry.visit(sink);
					geometry = sink.result;
				}
				// outlines are stored in units of 1/20480 of the font size
				Matrix2 transform = new Matrix2();
				// Example: a font size of 12 gives scale 12/20480, so an outline coordinate of
				// 20480 becomes 12.
				float scale = font.size / 20480f;
				transform.scale(scale, scale);
				geometry.transform(transform);
				glyphMap.put(codePoint, new PathNode(geometry), false);
			}
		}
		return glyphMap;
	}

	/**
	 * Glyphs are looked up by code point, the key used by buildGlyphs. Returns
	 * null when nothing is stored under that code point, otherwise the result of cloneNode().
	 */
	public final PathNode getGlyph(int ch) {
		PathNode node = glyphs.get(ch);
		if (node == null) return null;
		return node.cloneNode();
	}
}
