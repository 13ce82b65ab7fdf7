/*
 * Turns one line of text into an array of glyph runs, each positioned by its own transform. A
 * WordSplitter breaks the text into words, an alternate font is resolved for words that ask for
 * one, and a GlyphFactory supplies each glyph. The x position advances by each character's
 * advance, or by the font height when extendY is set. Modes 4 and 5 add an equal gap share as
 * well. Characters in excluded Unicode categories advance without emitting a glyph, and every
 * emitted run gets the layouter's color and effect sets.
 */
package app.document;

import java.util.ArrayList;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Element2;
import app.render.LoadedFonts;
import app.render.MathUtil;
import com.editor.engine.render.ColorSet;
import com.editor.engine.render.EffectSet;
import com.editor.engine.render.FontSet;
import com.editor.engine.render.GlyphFactory;
import com.editor.engine.render.GlyphRun;
import com.editor.engine.render.MathStyle;
import app.render.Matrix2;
import com.editor.engine.render.WordSplitter;

/**
 * Positions text runs, optionally spreading extra width over the gaps.
 */
public final class TextRunLayouter
{
    /**
     * One static measurer shared by all instances, used only to measure glyphs before the
     * vertical-font shear.
     */
    public static BoundsCalculator sharedOptions = new BoundsCalculator(false, false);
    /**
     * The font settings.
     */
    public FontSet fontSet;
    /**
     * The glyph metrics collection.
     */
    public LoadedFonts metrics;
    /**
     * The math style.
     */
    public MathStyle mathStyle;
    /**
     * The color options.
     */
    public ColorSet colorSet;
    /**
     * The effects options.
     */
    public EffectSet effects;

    /**
     * Constructs the text layouter.
     *
     * @param fontSet text (font) settings
     * @param colorSet color settings
     * @param effects effects settings
     * @param metrics the glyph metrics collection
     * @param styleAdapter the math style
     */
    public TextRunLayouter(FontSet fontSet, ColorSet colorSet, EffectSet effects, LoadedFonts metrics, MathStyle styleAdapter)
    {
        this.fontSet = fontSet;
        this.metrics = metrics;
        this.mathStyle = styleAdapter;
        this.colorSet = colorSet;
        this.effects = effects;
    }

    /**
     * Splits the text into glyph runs and positions them. Modes 4 and 5 spread
     * the difference of the two widths over the characters or the spaces.
     *
     * @param lineText the text to lay out
     * @param origin packed start position, x in the low 32 bits
     * @return the positioned glyph runs
     */
    public final GlyphRun[] layoutText(String lineText,
                                  long origin,
                                  float baseline,
                                  int targetExtent,
                                  float targetWidth,
                                  float justificationWidth,
                                  boolean autoScale,
                                  boolean extendX,
                                  boolean extendY)
    {
        // The low 32 bits of origin hold the start x as float bits; y is unpacked later with
        // MathUtil.unpackY.
        float offsetX = Float.intBitsToFloat((int) origin);
        int i = 0;
        int c = 0;
        int spaceCount = 0;
        float gapFill = 0;
        int length = lineText.length();

        // Mode 5 spreads over spaces and falls back to length minus one when there are none; mode
        // 4 always uses length minus one. e.g. "a b c" with widths 10 and 16: mode 5 gives 6/2 = 3
        // per gap, mode 4 gives 6/4 = 1.5; other modes leave gapFill 0.
        int blankCount = (length - lineText.replace(" ", "").length());
        spaceCount = (targetExtent == 5) ? blankCount : 0;
        if ((targetExtent == 4) || (spaceCount == 0 && targetExtent == 5))
            spaceCount = length - 1;
        if (spaceCount > 0)
            gapFill = ((justificationWidth - targetWidth) / spaceCount);

        ArrayList data = new ArrayList();
        WordSplitter wordBuilder = new WordSplitter(lineText, this.fontSet);
        // Counts characters from 1 across all words, skipped ones included, for the styleScale
        // offset.
        c = 1;

        while (wordBuilder.next())
        {
            FontSet wordTypeface = this.fontSet;
            // The alternate font is found from the word's first character and applies to this word
            // only; if none resolves, the base font stays.
            if (wordBuilder.altTypeface)
            {
                Element2 altGlyph = this.metrics.resolve(wordTypeface.font, wordBuilder.current().charAt(0), true);
                if (altGlyph != null)
                    wordTypeface = new FontSet(this.fontSet.height, this.fontSet.baseline, altGlyph);
                else
                    wordTypeface = this.fontSet;
            }

            GlyphFactory chain = new GlyphFactory(wordTypeface, wordBuilder.current(),
                extendX, autoScale, this.mathStyle);
            // Extra x step per preceding character: baseline 1 gives 0, baseline 2 gives 15.
            float styleScale = ((baseline - 1) * 15);

            for (i = 0; i < wordBuilder.current().length(); i++)
            {
                char ch = wordBuilder.current().charAt(i);
                float rightdiff = wordTypeface.advance(ch);

                // The two listed characters are never drawn; other characters are dropped when
                // their Unicode category is in the list below.
                boolean isSymbolChar = (ch != '¶') && (ch != '∙');
                if (isSymbolChar)
                {
                    int type = Character.getType(ch);
                    switch (type)
                    {
                        case Character.UNASSIGNED:
                        case Character.MODIFIER_SYMBOL:
                        case Character.PRIVATE_USE:
                        case Character.SURROGATE:
                        case Character.SPACE_SEPARATOR:
                        case Character.LINE_SEPARATOR:
                        case Character.PARAGRAPH_SEPARATOR:
                        case Character.CONTROL:
                        case Character.FORMAT:
                            isSymbolChar = false;
                    }
                }

                // Characters without a glyph still advance x and take their gap share below.
                GlyphRun ch2 = isSymbolChar ? chain.getGlyph(ch) : null;
                if (ch2 != null)
                {

                    // Transform the glyph
                    Matrix2 ctm = new Matrix2();

                    // With extendY the glyph turns -90 degrees about its own centre, and x is
                    // offset by half of height minus advance to centre it in a height-wide cell.
                    if (extendY)
                    {
                        ctm.translate(-rightdiff * 0.5F, -wordTypeface.height * 0.5F, 1);
                        ctm.rotate(-90F, 1);
                        ctm.translate(rightdiff * 0.5F, wordTypeface.height * 0.5F, 1);
                    }

                    // e.g. c 3, styleScale 15 and offsetX 40 give x 70; y puts the glyph at origin
                    // y plus height minus baseline.
                    float newX = (c - 1) * styleScale + offsetX
                        + ((extendY) ? (wordTypeface.height - rightdiff) * 0.5F : 0);
                    float newY = wordTypeface.height - wordTypeface.getBaseline();
                    ctm.translate(newX, MathUtil.unpackY(origin) + newY, 1);

                    // Vertical fonts get a shear about the glyph's centre, using bounds measured
                    // before this transform.
                    if (wordTypeface.isVertical())
                    {
                        Bounds bounds = sharedOptions.measure(ch2);
                        Matrix2 rotation = new Matrix2();
                        rotation.translate(-bounds.width / 2, -bounds.height / 2, 1);
                        rotation.concat(new Matrix2(1, 0, -0.34906584F, 1, 0, 0), 1);
                        rotation.translate(bounds.width / 2, bounds.height / 2, 1);
                        ctm.concat(rotation, 1);
                    }

                    ch2.modifiers.withTransform(ctm);
                    ch2.colors = this.colorSet;
                    ch2.effects = this.effects;

                    // Add the text element to the group
                    data.add(ch2);
                    data.size();
                }
                c++;
                offsetX += extendY ? wordTypeface.height : rightdiff;

                // Mode 5 adds the share after each space, or after every character when the text
                // has no spaces; mode 4 adds it after every character.
                if ((targetExtent == 5 && (blankCount == 0 || ch == ' '))
                    || (targetExtent == 4))
                    offsetX += gapFill;
            }
        }

        return (GlyphRun[])data.toArray(new GlyphRun[0]);
    }

}
