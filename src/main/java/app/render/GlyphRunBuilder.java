/*
 * Turns either text or glyph ids into a GlyphLine whose glyphs are single-glyph GlyphCluster
 * entries, grouped into GlyphSpan segments, and then measures the result. fromText replaces
 * control characters, reorders bidirectional text into visual order along with its advance list,
 * and may switch individual code points to a fallback font. fromCodes maps glyph ids back to code
 * points instead. Both replace a glyph's computed advance with the caller's advance when the two
 * differ. Both close the current span after any glyph whose packed advance has a non-zero y part,
 * and fromText also closes it when the typeface changes. measureBounds and then adjustExtent fill
 * the two packed results.
 */
package app.render;

import app.document.GlyphCluster;
import app.document.Rectangle16;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds {@link GlyphLine} instances plus measurement results.
 *
 * <p>Callers use {@link #fromCodes(int[], LongList, RecordRenderer.RenderContext)} when glyph ids are
 * already known, or {@link #fromText(String, boolean, LongList, RecordRenderer.RenderContext)} when the
 * layout starts from text. The builder walks the glyphs and their advances and
 * groups {@link ScaledGlyph} clusters into segments, starting a new segment whenever
 * the font changes or a glyph carries a vertical shift.</p>
 */
public final class GlyphRunBuilder
{
    /**
     * The built line, set by the factory methods.
     */
    public GlyphLine run;
    /**
     * Packed maximum width and height from measureBounds.
     */
    public long bounds;
    /**
     * bounds with the current font height added to its height.
     */
    public long extent;

    /**
     * Walks the advances and keeps running totals of the x and y parts, recording the largest
     * totals. For example, advances (10,0) then (5,2) give totals (10,0) and (15,2), so the result
     * is (15,2). Because the maxima start at 0, totals that stay negative give 0.
     */
    public static long measureBounds(final GlyphLine glyphRun, final LongList advances)
    {
        float totalWidth = 0f;
        float currentHeight = 0f;
        float maxWidth = 0f;
        float maxHeight = 0f;

        if (advances != null)
        {
            for (int i = 0; i < advances.size; ++i)
            {
                totalWidth += Float.intBitsToFloat((int) advances.get(i));
                currentHeight += MathUtil.unpackY(advances.get(i));
                maxWidth = Math.max(maxWidth, totalWidth);
                maxHeight = Math.max(maxHeight, currentHeight);
            }
        }
        else
        {
            // Without advances, the spans' widths and offsets are summed the same way.
            for (GlyphSpan line : glyphRun.spans)
            {
                totalWidth += line.width();
                currentHeight += line.offset;
                maxWidth = Math.max(maxWidth, totalWidth);
                maxHeight = Math.max(maxHeight, currentHeight);
            }
        }

        return MathUtil.pack(maxWidth, maxHeight);
    }

    public static GlyphRunBuilder fromText(
        final String text,
        final boolean rightToLeft,
        final LongList geometry,
        final RecordRenderer.RenderContext context)
    {
        final GlyphRunBuilder builder = new GlyphRunBuilder();
        final FontInstance style = context.state.currentTextStyle();
        final float emSize = context.state.characterSpacing;

        // Control characters are replaced by spaces
        final StringBuilder filtered = new StringBuilder();
        for (final TokenIterator it = new TokenIterator(text); it.hasNext();)
        {
            final int code = it.next();
            // Code points 0 to 31 and 127 to 159 become spaces, so the filtered text has one entry
            // per code point.
            if ((code >= 0 && code <= 31) || (code >= 127 && code <= 159))
            {
                filtered.append(" ");
            }
            else
            {
                filtered.append(ImageCodec.toText(code));
            }
        }

        String filteredString = filtered.toString();
        if (StringUtil.needsReordering(filteredString))
        {
            // Reordering rebuilds geometry in visual order. The caller's list is copied to moved
            // and cleared, then refilled cluster by cluster, taking one advance per code point
            // through advanceIndex.
            int advanceIndex = 0;
            LongList moved = null;
            if (geometry != null)
            {
                moved = new LongList(geometry);
                geometry.clear();
            }

            final StringBuilder reversedBuilder = new StringBuilder(filteredString.length());
            final BidiRun[] glyphClusters = BidiSplitter.split(filteredString, rightToLeft);

            for (final BidiRun cluster : glyphClusters)
            {
                final LongList copiedAdvances = new LongList(cluster.text.length());
                final StringBuilder entryBuilder = new StringBuilder(cluster.text.length());

                for (final TokenIterator entryIterator = new TokenIterator(cluster.text); entryIterator.hasNext();)
                {
                    int code = entryIterator.next();
                    // Code points of a reversed run are prepended, and BMP ones are mirrored
                    // through BitOps.mirror; their advances are prepended as well, so each advance
                    // stays next to its glyph.
                    if (cluster.isReversed())
                    {
                        if (!ImageCodec.isSupplementary(code))
                        {
                            code = BitOps.mirror((char) code);
                        }
                        entryBuilder.insert(0, ImageCodec.toText(code));
                    }
                    else
                    {
                        entryBuilder.append(ImageCodec.toText(code));
                    }

                    if (geometry != null)
                    {
                        final long value = moved.get(advanceIndex++);
                        if (cluster.isReversed())
                        {
                            copiedAdvances.insert(0, value);
                        }
                        else
                        {
                            copiedAdvances.add(value);
                        }
                    }
                }

                // For right-to-left text, each finished run and its advances go in front of the
                // earlier ones, so the last logical run comes first.
                if (rightToLeft)
                {
                    reversedBuilder.insert(0, entryBuilder.toString());
                }
                else
                {
                    reversedBuilder.append(entryBuilder);
                }

                if (geometry != null)
                {
                    if (rightToLeft)
                    {
                        geometry.insertAll(0, copiedAdvances);
                    }
                    else
                    {
                        geometry.insertAll(geometry.size, copiedAdvances);
                    }
                }
            }

            filteredString = reversedBuilder.toString();
        }

        // Stays true only when filtering and reordering left the text unchanged and no fallback
        // font gets used below.
        boolean layoutEqualsInput = StringUtils.areEqual(filteredString, text);
        int advanceCursor = 0;

        final List<GlyphSpan> paths = new ArrayList<GlyphSpan>();
        final List<GlyphCluster> currentClusters = new ArrayList<GlyphCluster>();

        float currentWidth = 0f;
        boolean collapsed = true;
        FontInstance currentStyle = null;

        for (final TokenIterator tokenIterator = new TokenIterator(filteredString); tokenIterator.hasNext();)
        {
            final int code = tokenIterator.next();

            FontInstance codeStyle = style;
            // When GraphicsUtils.isElementVisible holds and the fallback lookup finds an element,
            // the glyph uses a new FontInstance with the same size and flags but that element as
            // typeface.
            if (GraphicsUtils.isElementVisible(code, style.typeface))
            {
                final Element2 element = context.resources.fontFallback.resolve(style.typeface, code, true);
                if (element != null)
                {
                    codeStyle = new FontInstance(style.size, style.flags, element);
                    layoutEqualsInput = false;
                }
            }

            final ElementRef glyphRef = codeStyle.typeface.glyphTable.byCodePoint(code);
            float glyphAdvance = codeStyle.scaleWidth(glyphRef.width);
            float delta = 0f;

            // A caller's advance replaces the computed one when MathUtils.nearlyEqual says they
            // differ, and that clears collapsed; the y part of the same packed entry becomes
            // delta.
            if (geometry != null)
            {
                final float reported = Float.intBitsToFloat((int) geometry.get(advanceCursor++));
                final float computed = glyphAdvance;

                if (!MathUtils.nearlyEqual(computed, reported))
                {
                    glyphAdvance = reported;
                    collapsed = false;
                }

                delta = MathUtil.unpackY(geometry.get(advanceCursor - 1));
            }
            else if (!MathUtils.isZero(emSize))
            {
                glyphAdvance += emSize;
                delta = 0f;
                collapsed = false;
            }

            if (currentStyle == null)
            {
                currentStyle = codeStyle;
            }
            else if (currentStyle.typeface != codeStyle.typeface)
            {
                final GlyphCluster[] finished = currentClusters.toArray(new GlyphCluster[currentClusters.size()]);
                paths.add(new GlyphSpan(currentStyle, finished, currentWidth));
                currentClusters.clear();
                currentWidth = 0f;
                currentStyle = codeStyle;
            }

            // The advance is also stored converted to design units and cut to a short.
            final Rectangle16[] box = new Rectangle16[]
            {
                new ScaledGlyph(
                    glyphRef.index,
                    glyphAdvance,
                    (short) codeStyle.toDesignUnits(glyphAdvance))
            };

            currentClusters.add(new GlyphCluster(new int[]
            {
                code
            }, box));

            // A non-zero vertical delta closes the span that includes the current glyph.
            // currentStyle becomes null so the next glyph opens a new span, and the delta becomes
            // the width value passed with that span.
            if (!MathUtils.isZero(delta))
            {
                final GlyphCluster[] finished = currentClusters.toArray(new GlyphCluster[currentClusters.size()]);
                paths.add(new GlyphSpan(currentStyle, finished, currentWidth));
                currentClusters.clear();
                currentStyle = null;
                currentWidth = delta;
                collapsed = false;
            }
        }

        // Flushes the glyphs left after the loop; empty text produces no spans.
        if (currentClusters.size() != 0)
        {
            final GlyphCluster[] finished = currentClusters.toArray(new GlyphCluster[currentClusters.size()]);
            paths.add(new GlyphSpan(currentStyle, finished, currentWidth));
        }

        // The line keeps the original text, not the filtered or reordered string.
        builder.run = new GlyphLine(
            text,
            style,
            rightToLeft,
            layoutEqualsInput,
            collapsed,
            paths);

        // With geometry, bounds come from the advances, which are in visual order after
        // reordering; otherwise they come from the spans.
        builder.bounds = measureBounds(builder.run, geometry);
        builder.extent = adjustExtent(builder.bounds, context.state.currentTextStyle());
        return builder;
    }

    public static GlyphRunBuilder fromCodes(
        final int[] codes,
        final LongList geometry,
        final RecordRenderer.RenderContext context)
    {
        final GlyphRunBuilder builder = new GlyphRunBuilder();
        final FontInstance style = context.state.currentTextStyle();
        final GlyphTable table = style.typeface.glyphTable;

        final List<GlyphSpan> paths = new ArrayList<GlyphSpan>();
        final List<GlyphCluster> currentClusters = new ArrayList<GlyphCluster>();
        final StringBuilder text = new StringBuilder();

        float currentWidth = 0f;
        boolean layoutEqualsInput = true;
        boolean collapsed = true;

        for (int index = 0; index < codes.length; ++index)
        {
            int code = codes[index];
            // Codes are glyph ids here; the table maps each one back to its code point.
            final ElementRef glyphRef = table.getGlyph(code);
            code = glyphRef.codePoint;

            // Glyphs without a character are shown as '?'
            if (code == 0)
            {
                // Glyphs without a code point are recorded as '?' (63), which marks the layout as
                // differing from the input.
                code = 63;
                layoutEqualsInput = false;
            }

            text.append(ImageCodec.toText(code));
            float glyphAdvance = style.scaleWidth(glyphRef.width);
            float delta = 0f;

            if (geometry != null)
            {
                // Advances are read by glyph position, so geometry needs at least one entry per
                // id.
                final float advance = Float.intBitsToFloat((int) geometry.get(index));
                final float numeric = glyphAdvance;

                if (!MathUtils.nearlyEqual(numeric, advance))
                {
                    glyphAdvance = Float.intBitsToFloat((int) geometry.get(index));
                    collapsed = false;
                }

                delta = MathUtil.unpackY(geometry.get(index));
            }

            final Rectangle16[] box = new Rectangle16[]
            {
                new ScaledGlyph(
                    glyphRef.index,
                    glyphAdvance,
                    (short) style.toDesignUnits(glyphAdvance))
            };

            currentClusters.add(new GlyphCluster(new int[]
            {
                code
            }, box));

            // Same vertical-shift split as fromText, but the style never changes, so only a delta
            // starts a new span.
            if (!MathUtils.isZero(delta))
            {
                final GlyphCluster[] finished = currentClusters.toArray(new GlyphCluster[currentClusters.size()]);
                paths.add(new GlyphSpan(style, finished, currentWidth));
                currentClusters.clear();
                currentWidth = delta;
                collapsed = false;
            }
        }

        if (currentClusters.size() != 0)
        {
            final GlyphCluster[] finished = currentClusters.toArray(new GlyphCluster[currentClusters.size()]);
            paths.add(new GlyphSpan(style, finished, currentWidth));
        }

        final String txt = text.toString();
        builder.run = new GlyphLine(txt, style, false, layoutEqualsInput, collapsed, paths);
        builder.bounds = measureBounds(builder.run, geometry);
        builder.extent = adjustExtent(builder.bounds, context.state.currentTextStyle());
        return builder;
    }

    /**
     * Keeps the width and adds the font height to the height; (15,2) with a height of 12 becomes
     * (15,14).
     */
    public static long adjustExtent(final long extent, final FontInstance style)
    {
        final float x = Float.intBitsToFloat((int) extent);
        final float y = MathUtil.unpackHeight(extent);
        return MathUtil.pack(x, y + style.getHeight());
    }

    public GlyphRunBuilder()
    {
        super();
    }
}
