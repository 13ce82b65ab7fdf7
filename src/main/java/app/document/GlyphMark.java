/*
 * Draws one combining-mark character as a single glyph run taken from the math font at the owner
 * document's size. The constructor picks a stretch variant from the character, and layoutChildren
 * stretches the glyph to match. Variant 3 applies a StretchEffect toward markWidth, variant 2
 * scales to half of markWidth, variant 1 scales to the full markWidth, and variant 0 keeps the
 * natural width. The run is then moved so its bounds start at the origin.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import com.editor.engine.render.EffectAdapter;
import app.render.MathUtils;
import app.render.GlyphOutline;
import com.editor.engine.render.GlyphRun;
import com.editor.engine.render.GlyphTable;
import app.render.Matrix2;
import com.editor.engine.render.PathBuilder;

/**
 * A node that draws a single combining mark glyph.
 */
public final class GlyphMark extends TextRun
{
    /**
     * Set once by the constructor: 3, 0 or 2 for the listed characters, 1 for every other
     * character.
     */
    public int markVariant;
    /**
     * Not set by the constructor; layoutChildren reads it as the target width, so callers assign
     * it before layout.
     */
    public float markWidth;
    public char markChar;

    /**
     * Creates a mark node for the given combining character.
     *
     * @param markChar the combining character
     */
    public GlyphMark(OptionsHolder owner,
                        char markChar,
                        DocProperties style)
    {
        super(owner, Character.toString(markChar), style);
        this.markChar = markChar;

        switch (markChar)
        {
            case '\u20E1':
            case '\u20D0':
            case '\u20D1':
            case '\u20D6':
            case '\u20D7':
                this.markVariant = 3;
                break;

            case '\u20DB':
            case '\u20DC':
            case '\u0300':
            case '\u0301':
            case '\u0307':
            case '\u0308':
                this.markVariant = 0;
                break;

            case '\u030C':
            case '\u0302':
            case '\u0303':
            case '\u0306':
                this.markVariant = 2;
                break;

            default:
                this.markVariant = 1;
        }
    }

    @Override
    public final void layoutChildren()
    {
        int glyphIndex;
        glyphIndex = this.getMathFonts().getGlyphIndex(this.markChar);
        GlyphTable<GlyphOutline> fontSet = this.getMathFonts().getIndexedFont(new FontRequest(this.owner.document.size));

        // Glyph run
        GlyphOutline glyphType = null;
        glyphType = fontSet.get(glyphIndex);
        GlyphRun glyphRun = new GlyphRun(PathBuilder.build(glyphType, this.getContext().strokeStyle));
        glyphRun.effects = new EffectAdapter(this.getSourceSettings());
        this.nodes.add(glyphRun);

        switch (this.markVariant)
        {
            case 3:
            {
                // Measured with a fresh BoundsCalculator rather than the owner's measurer; the
                // effect is built from the target width and those bounds.
                float targetWidth = this.markWidth;
                BoundsCalculator bp = new BoundsCalculator(false, false);
                Bounds bounds = bp.measure(glyphRun);

                // Equal widths add no effect; the test is MathUtils.isEqual, not exact equality.
                if (!MathUtils.isEqual(bounds.width, targetWidth))
                {
                    StretchEffect stretchEffect = new StretchEffect(targetWidth, bounds);
                    glyphRun.modifiers.withTransform(stretchEffect);
                }
            }
            break;

            case 2:
            {
                // e.g. markWidth 20 gives a target of 10, which stretchMark turns into a scale of
                // 10 over the measured width.
                float targetWidth = (this.markWidth / 2);
                this.stretchMark(targetWidth, glyphRun);
            }
            break;

            case 1:
            {
                float targetWidth = (this.markWidth);
                this.stretchMark(targetWidth, glyphRun);
            }
            break;
        }

        // Measured after any stretch, the run is translated by minus its top-left corner so the
        // node's bounds start at 0,0 and keep only width and height.
        Bounds bounds = this.owner.getMeasurer().measure(glyphRun);
        Matrix2 ctm = new Matrix2();
        ctm.translate(-bounds.x, -bounds.y);
        glyphRun.modifiers.withTransform(ctm);

        this.bounds = new Bounds(0, 0, bounds.width, bounds.height);
    }

    public final void stretchMark(float targetWidth, GlyphRun glyphRun)
    {
        Bounds bounds = this.owner.getMeasurer().measure(glyphRun);

        // Widths within MathUtils.isEqual tolerance add no transform.
        if (MathUtils.isEqual(bounds.width, targetWidth))
            return;

        // Horizontal-only scale: a measured width of 8 and a target of 12 give scaleX 1.5 with
        // height unchanged.
        float scaleX = (targetWidth / bounds.width);
        Matrix2 ctm = new Matrix2();
        ctm.scale(scaleX, 1);
        glyphRun.modifiers.withTransform(ctm);
    }
}
