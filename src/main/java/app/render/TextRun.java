package app.render;

import app.document.GlyphCluster;

/**
 * A raw text run or line of text to be drawn. Drawing is done by the
 * {@link Visitor4} passed to {@link #accept(Visitor4)}.
 */
public class TextRun extends Visitable implements Positioned, Visitor, Dispatchable, LayoutNode {
    /**
     * Transform applied to the text; may be {@code null}.
     */
    public Matrix2 matrix;
    /**
     * The clip to use for the text.
     */
    public PaintFactory clip;
    /**
     * The font to use.
     */
    public FontFace font;
    /**
     * The string to draw, as mapped by the font.
     */
    public String displayText;
    /**
     * The origin of the text, packed as two floats; the x value is held in the
     * low 32 bits, and the y value is the baseline.
     */
    public long origin = 0L;
    /**
     * The size of the text bounds, packed as width (low 32 bits, float bits)
     * and height.
     */
    public long size = 0L;
    /**
     * Layout data attached to this run.
     */
    public LayoutInfo layout;
    /**
     * The color to use when rendering the main body (fill color) of text.
     */
    public Color2 fillColor;
    /**
     * The color to use when rendering the outline (border color) of text.
     */
    public Color2 outlineColor;
    /**
     * Extra spacing passed in at construction.
     */
    public float spacing;
    /**
     * Whether the text is wrapped.
     */
    public boolean vertical;
    /**
     * The glyph clusters the text is drawn with, one by one at their advances; null when the
     * text's own characters are drawn as a whole.
     */
    public GlyphCluster[] effects;
    /**
     * Whether the text is vertical; enables the right-to-left handling in
     * {@link #getVisibleText()}.
     */
    public boolean wrapped;
    /**
     * Whether the run is left out when its layer is drawn (RenderVisitor.renderLayer).
     */
    public boolean hidden;

    /**
     * Create a new {@link TextRun} from the given values. The size of the
     * bounds is measured from {@code rawText} with the font.
     *
     * @param font         The font used for $rawText
     * @param fillColor    The color of the glyph interiors
     * @param outlineColor The color of the glyph outlines
     * @param coordinates  The origin of the text, packed as two floats
     * @param rawText      The text to be drawn, non-{@code null}
     * @param spacing      Extra spacing value
     */
    public TextRun(
            final FontFace font,
            final Color2 fillColor,
            final Color2 outlineColor,
            final long coordinates,
            final String rawText,
            final float spacing) {
        // Width and height are measured from rawText before it is encoded, while displayText holds
        // the encoded form.
        this(font, fillColor, outlineColor, coordinates, rawText,
                MathUtil.packSize(font.measureWidth(rawText), font.getHeight()), spacing);
    }

    /**
     * Create a new {@link TextRun} from the given values, taking the fill color
     * from {@code paint} where possible.
     *
     * @param font  The font used for $text
     * @param paint The fill style; its color is used if it is a
     *              {@link TokenReader}, otherwise a default color
     * @param at    The origin of the text, packed as two floats
     * @param text  The text to be drawn, non-{@code null}
     */
    public TextRun(
            final FontFace font,
            final FillStyle paint,
            final long at,
            final String text) {
        // The fill comes from the TokenReader's color, or DEFAULT_TEXT for any other style,
        // including null. The outline is always DEFAULT_OUTLINE and the spacing is 0.
        this(font,
                paint instanceof TokenReader ? (
                        (TokenReader) paint).color : Color2.DEFAULT_TEXT, Color2.DEFAULT_OUTLINE, at, text, 0f);
    }

    /**
     * Create a new {@link TextRun} from the given values.
     *
     * @param font         The font used for $rawText, non-{@code null}
     * @param fillColor    The color of the glyph interiors
     * @param outlineColor The color of the glyph outlines
     * @param coordinates  The origin of the text, packed as two floats
     * @param rawText      The text to be drawn, non-{@code null}
     * @param size         The width and height of the bounds
     * @param spacing      Extra spacing value
     */
    public TextRun(
            final FontFace font,
            final Color2 fillColor,
            final Color2 outlineColor,
            final long coordinates,
            final String rawText,
            final long size,
            final float spacing) {
        // Defaults to not vertical. The next constructors in the chain default to null effects and
        // to not wrapped.
        this(font, fillColor, outlineColor, coordinates, rawText, size, spacing, false);
    }

    /**
     * Create a new {@link TextRun} from the given values.
     *
     * @param font         The font used for $rawText, non-{@code null}
     * @param fillColor    The color of the glyph interiors
     * @param outlineColor The color of the glyph outlines
     * @param coordinates  The origin of the text, packed as two floats
     * @param rawText      The text to be drawn, non-{@code null}
     * @param size         The width and height of the bounds
     * @param spacing      Extra spacing value
     * @param vertical     Whether the text is vertical
     */
    public TextRun(
            final FontFace font,
            final Color2 fillColor,
            final Color2 outlineColor,
            final long coordinates,
            final String rawText,
            final long size,
            final float spacing,
            final boolean vertical) {
        this(font, fillColor, outlineColor, coordinates, rawText, size, spacing,
                vertical, null);
    }

    /**
     * Create a new {@link TextRun} from the given values.
     *
     * @param font         The font used for $rawText
     * @param fillColor    The color of the glyph interiors
     * @param outlineColor The color of the glyph outlines
     * @param coordinates  The origin of the text, packed as two floats
     * @param rawText      The text to be drawn, non-{@code null}
     * @param size         The width and height of the bounds
     * @param spacing      Extra spacing value
     * @param vertical     Whether the text is vertical
     * @param effects      The glyph clusters to draw the text with, or null
     */
    public TextRun(
            final FontFace font,
            final Color2 fillColor,
            final Color2 outlineColor,
            final long coordinates,
            final String rawText,
            final long size,
            final float spacing,
            final boolean vertical,
            final GlyphCluster[] effects) {
        this(font, fillColor, outlineColor, coordinates, rawText, size, spacing, vertical,
                effects, false);
    }

    /**
     * Create a new {@link TextRun} from the given values. The {@code rawText}
     * is mapped by the font before it is stored.
     *
     * @param font         The font used for $rawText
     * @param fillColor    The color of the glyph interiors
     * @param outlineColor The color of the glyph outlines
     * @param coordinates  The origin of the text, packed as two floats
     * @param rawText      The text to be drawn, non-{@code null}
     * @param size         The width and height of the bounds
     * @param spacing      Extra spacing value
     * @param vertical     Whether the text is vertical
     * @param effects      The glyph clusters to draw the text with, or null
     * @param wrapped      Whether the text is wrapped
     */
    public TextRun(
            final FontFace font,
            final Color2 fillColor,
            final Color2 outlineColor,
            final long coordinates,
            final String rawText,
            final long size,
            final float spacing,
            final boolean vertical,
            final GlyphCluster[] effects,
            final boolean wrapped) {
        // Simple require non-null checks
        if (font == null) {
            // All checks run before any field is assigned. The effects array may be null.
            throw new NullPointerException("font");
        }
        if (fillColor == null) {
            throw new NullPointerException("color");
        }
        if (outlineColor == null) {
            throw new NullPointerException("outlineColor");
        }
        if (rawText == null) {
            throw new NullPointerException("text");
        }
        // Initialize our basic fields
        this.font = font;
        this.fillColor = fillColor;
        this.outlineColor = outlineColor;
        this.origin = coordinates;
        // The text is stored after encoding with this font, so displayText can differ from
        // rawText.
        this.displayText = font.encoding.encode(rawText);
        this.size = size;
        this.spacing = spacing;
        this.vertical = vertical;
        this.effects = effects;
        this.wrapped = wrapped;
    }

    // -------------------------------------------------------------------------
    // Getters and Setters
    // -------------------------------------------------------------------------

    /**
     * Gets the {@link Matrix2} of this {@link TextRun}
     *
     * @return The matrix, or {@code null} if none is set
     */
    @Override
    public final Matrix2 getMatrix() {
        return this.matrix;
    }

    /**
     * Gets the clip bound to this shape
     *
     * @return The clip bound to this shape
     */
    @Override
    public final PaintFactory getClip() {
        return this.clip;
    }

    /**
     * Sets the clip bound to this shape
     *
     * @param clip The clip to bind
     */
    @Override
    public final void visit(final PaintFactory clip) {
        this.clip = clip;
    }

    /**
     * Sets the {@link Matrix2} of this {@link TextRun}
     *
     * @param t The matrix to use
     */
    @Override
    public final void setMatrix(final Matrix2 t) {
        this.matrix = t;
    }

    /**
     * Duplicates this {@link TextRun}, also copying the matrix, the clip and
     * the font
     *
     * @return A clone of this {@link TextRun}
     */
    @Override
    public final Visitable duplicate() {
        // Matrix, clip and font are replaced with new objects, so changing them on the duplicate
        // leaves this run alone. A null one keeps whatever super.duplicate() set.
        final TextRun shape = (TextRun) super.duplicate();

        if (this.matrix != null) {
            shape.matrix = this.matrix.copy();
        }
        if (this.clip != null) {
            shape.clip = this.clip.copy();
        }
        if (this.font != null) {
            // The copy is built from the fill color, style, encoding, typeface and size of this font.
            shape.font = new FontFace(this.font.fillColor, this.font.style, this.font.encoding);
            shape.font.typeface = this.font.typeface;
            shape.font.size = this.font.size;
        }
        return shape;
    }

    /**
     * Dispatches this {@link TextRun} to the given visitor.
     *
     * @param i The {@link Visitor4} to dispatch to, non-{@code null}.
     */
    @Override
    public final void accept(final Visitor4 i) {
        i.visitText(this);
    }

    /**
     * Gets the top-left position of this {@link TextRun}, packed as two floats
     *
     * @return The packed x and top y of this {@link TextRun}
     */
    public final long getPosition() {
        // The (int) cast keeps the low 32 bits, which are x's float bits. The y returned is the
        // top from getY(), not the baseline.
        return MathUtil.packPoint(Float.intBitsToFloat((int) this.origin), this.getY());
    }

    /**
     * Gets the {@link Bounds} of this {@link TextRun}
     *
     * @return The {@link Bounds} of this {@link TextRun}
     */
    public final Bounds getBounds() {
        // The width comes from the low 32 bits of size, and the height from unpackHeight.
        return new Bounds(this.getX(), this.getY(), Float.intBitsToFloat((int)
                this.size), MathUtil.unpackHeight(this.size));
    }

    /**
     * Gets the left point of the {@link Bounds} of where this {@link TextRun}
     * currently is placed
     *
     * @return The left {@link Bounds} point of this {@link TextRun}
     */
    public final float getX() {
        return Float.intBitsToFloat((int) this.origin);
    }

    /**
     * Gets the top of this {@link TextRun}: the baseline minus the font's
     * ascent
     *
     * @return The y {@link Bounds} point of this {@link TextRun}
     */
    public final float getY() {
        // With a baseline of 100 and an ascent of 12, the top is 88. This needs font to be
        // non-null.
        return MathUtil.unpackY(this.origin) - this.font.getAscent();
    }

    /**
     * Gets the visible text of this {@link TextRun}. When the vertical flag is
     * set and the text starts with a right-to-left character, the text is
     * rebuilt from its code points; otherwise the display text is returned.
     *
     * @return A string containing the visible text
     */
    public final String getVisibleText() {
        final String text;
        // Only the vertical field and non-empty text lead into this branch. The wrapped field
        // plays no part.
        if (this.vertical && this.displayText.length() > 0) {
            // Only the first char is tested. The result is then rebuilt from the set's entries
            // after normalize, one toText call per entry, rather than taken from displayText.
            if (GraphicsUtils.isRtlChar(this.displayText.charAt(0))) {
                final CodePointSet identifierScope = new CodePointSet();
                final TokenIterator iterator = new TokenIterator(displayText);
                while (iterator.hasNext()) {
                    int codepoint = iterator.next();
                    identifierScope.add(codepoint);
                    if (GraphicsUtils.isArabicCodePoint(codepoint)) {
                        // This registers a class as a side effect on every call. The char cast
                        // keeps the low 16 bits, so only code points up to 0xFFFF register
                        // unchanged.
                        CharClass.register((char) codepoint);
                    }
                }

                identifierScope.normalize();

                final StringBuilder builder = new StringBuilder();
                for (int x = 0; x < identifierScope.size; x++) {
                    final int i = identifierScope.get(x);
                    builder.append(ImageCodec.toText(i));
                }

                text = builder.toString();
            } else {
                text = this.displayText;
            }
        } else {
            text = this.displayText;
        }

        return text;
    }

    /**
     * Builds a matrix that skews the text around its origin
     *
     * @return The skew matrix
     */
    public final Matrix2 buildTransform() {
        final Matrix2 matrix = new Matrix2();
        // The pivot is x and the baseline, not the top, so points on the baseline stay where they
        // are.
        matrix.translate(this.getX(), MathUtil.unpackY(this.origin));
        // Skew factor of -0.34906584 (20 degrees in radians)
        matrix.concat(new Matrix2(1, 0, -0.34906584F, 1, 0, 0));
        matrix.translate(-this.getX(), -MathUtil.unpackY(this.origin));
        return matrix;
    }

    /** The string format of a laid-out EMF+ string; null for other runs. */
    public StringFormat format;
    /** The font the run was laid out in, with its unit (EMF+ units); null for other runs. */
    public FontRef fontRef;
    public int unit;

    /**
     * A string to lay out (an EMF+ DrawString): its text, format, fill and font with the unit its
     * size is given in. Placed at the origin until laid out.
     */
    public TextRun(final String text, final StringFormat format, final FillStyle fill, final FontRef font, final int unit) {
        this(faceOf(font), fill, 0L, text);
        this.format = format;
        this.fontRef = font;
        this.unit = unit;
    }

    private static FontFace faceOf(final FontRef font) {
        final FontFace face = new FontFace(Color2.DEFAULT_TEXT, font.style, value -> value);
        face.typeface = font.typeface;
        face.size = font.size;
        return face;
    }

    /** The run's text as one element in its font and fill. */
    @Override
    public final Iterable<LayoutElement> getElements() {
        final FillStyle fill = new TokenReader(this.fillColor);
        return java.util.Collections.<LayoutElement>singletonList(
                new TextElement(this.displayText, new TextElement.Style(this.fontRef, fill)));
    }

    @Override
    public final TextRun getRun() {
        return this;
    }

    /** The leading margin of the format (in ems) at the font size. */
    public final double getLeadingMargin() {
        return this.format == null ? 0.0 : this.format.leadingMargin * this.font.size;
    }
}
