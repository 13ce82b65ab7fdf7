package app.document;

import app.render.Builder;
import app.render.Defaults;
import app.render.Element2;
import app.render.FontInstance;
import app.render.FontFace;
import app.render.FontPaints;
import app.render.GlyphOutliner;
import app.render.ImageCodec;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.RenderOptions;
import app.render.TextRun;
import app.render.TokenReader;
import android.graphics.Paint;
import java.util.HashMap;

/**
 * Turns the text of a drawing into glyph outlines, so that warps and outline measures that work
 * on paths can take it (AxisLabelLayout: label lines before they are measured, text before it is
 * warped).
 */
public final class TextOutliner {
    private TextOutliner() {
    }

    /**
     * A copy of the builder (same transform, clip and other nodes) in which each text run is a
     * group of its glyph outlines, placed as the canvas renderer draws the run: from the run's x on
     * its baseline, each character advanced by its width plus the run's spacing (a shaped run by
     * its glyph clusters' advances), under the run's matrix and its font's skew. The outlines are filled with the run's fill colour and stroked
     * with its outline colour; runs that draw nothing (wrapped, hidden, or with neither colour)
     * are left out. A character the run's typeface lacks is outlined from the fallback face fonts
     * finds for it; a run without a typeface takes the default one. The options are not needed
     * for outlines and may be null.
     */
    public static Builder outline(Builder source, FontFactory fonts, RenderOptions options) {
        Builder result = source.copy();
        result.clear();
        for (int i = 0; i < source.getCount(); i++) {
            Object child = source.getChild(i);
            if (child instanceof Builder) {
                result.add(outline((Builder) child, fonts, options));
            } else if (child instanceof TextRun) {
                TextRun run = (TextRun) child;
                boolean fills = !MathUtil.equalColors(run.fillColor, app.render.Color2.NONE);
                boolean strokes = !MathUtil.equalColors(run.outlineColor, app.render.Color2.NONE);
                if (!run.wrapped && !run.hidden && (fills || strokes)) {
                    result.add(outlineRun(run, fonts, fills, strokes));
                }
            } else {
                result.add(child);
            }
        }
        return result;
    }

    private static Builder outlineRun(TextRun run, FontFactory fonts, boolean fills, boolean strokes) {
        Builder group = new Builder();
        Matrix2 transform = run.matrix == null ? new Matrix2() : run.matrix.copy();
        if (run.font.hasTransform()) {
            transform.concat(run.buildTransform());
        }
        group.transform = transform;

        Element2 typeface = run.font.typeface != null ? run.font.typeface
                : fonts.getFont("", run.font.size, run.font.style).typeface;
        Glyphs glyphs = new Glyphs(run, fonts, typeface, group, fills, strokes);
        float pen = run.getX();
        float baseline = MathUtil.unpackY(run.origin);
        if (run.effects != null) {
            // Shaped runs go cluster by cluster, each advanced by its glyphs' advance.
            for (GlyphCluster cluster : run.effects) {
                float x = pen;
                for (int code : cluster.codes) {
                    x += glyphs.add(code, x, baseline);
                }
                pen += cluster.advance(typeface.unitsPerEm, run.font.size);
            }
        } else {
            String text = run.getVisibleText();
            for (int i = 0; i < text.length(); ) {
                int code = text.codePointAt(i);
                i += Character.charCount(code);
                pen += glyphs.add(code, pen, baseline) + run.spacing;
            }
        }
        return group;
    }

    /** The glyph outlines of one run, with an outliner and a measuring paint per typeface used. */
    private static final class Glyphs {
        private final TextRun run;
        private final FontFactory fonts;
        private final Element2 typeface;
        private final Builder group;
        private final boolean fills;
        private final boolean strokes;
        private final HashMap<Element2, GlyphOutliner> outliners = new HashMap<>();
        private final HashMap<Element2, Paint> paints = new HashMap<>();

        Glyphs(TextRun run, FontFactory fonts, Element2 typeface, Builder group, boolean fills, boolean strokes) {
            this.run = run;
            this.fonts = fonts;
            this.typeface = typeface;
            this.group = group;
            this.fills = fills;
            this.strokes = strokes;
        }

        /** Adds the character's outline with its origin at (x, baseline); returns its width. */
        float add(int code, float x, float baseline) {
            Element2 face = typeface;
            if (face.charMap.find(code) == null) {
                FontFace fallback = fonts.findFallback(run.font, code, true);
                if (fallback != null) {
                    face = fallback.typeface;
                }
            }
            GlyphOutliner outliner = outliners.get(face);
            if (outliner == null) {
                FontInstance instance = new FontInstance(run.font.size, run.font.style, face);
                outliner = new GlyphOutliner(instance, instance, false, true, Defaults.OPTIONS);
                outliners.put(face, outliner);
                paints.put(face, FontPaints.createPaint(instance, null));
            }
            PathNode glyph = outliner.outline(code);
            if (glyph != null) {
                Matrix2 place = new Matrix2();
                place.translate(x, baseline);
                glyph.sourceData.transform(place);
                if (fills) {
                    glyph.fillStyle = new TokenReader(run.fillColor);
                }
                if (strokes) {
                    glyph.strokeStyle = new ImagePaint(run.outlineColor, 1.0f);
                }
                group.add(glyph);
            }
            return paints.get(face).measureText(ImageCodec.toText(code));
        }
    }
}
