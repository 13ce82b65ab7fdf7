package app.document;

/**
 * Writes CSS run formatting into a run's formatting (ShapeFormatting): the HTML import's run
 * applier (ParagraphConverter2.runApplier) and BlockRenderer's border writer, which runs last on a
 * block's run formatting. NestedShapeStyleWriter and TopLevelShapeStyleWriter are its two block
 * modes. MathUtil.convertChart also makes one over a chart shape (shape, content); the shape
 * property writing it calls there (writeFill, writeStyle, style, styleIndex) is not written here.
 */
public class ShapeStyleWriter {
    /** Run keys as ShapeFormatting reads them. */
    public static final int ALL_CAPS = 60;
    public static final int BOLD = 90;
    public static final int ITALIC = 100;
    public static final int STRIKE = 110;
    public static final int SMALL_CAPS = 120;

    /** The document's compatibility options the import works under (block modes). */
    public LineOptions compatibility;
    /** The chart shape converted (MathUtil.convertChart), and its content. */
    public RenderContext shape;
    public ShapeBase content;

    public ShapeStyleWriter(LineOptions compatibility) {
        this.compatibility = compatibility;
    }

    public ShapeStyleWriter(RenderContext shape) {
        this.shape = shape;
        this.content = shape.content;
    }

    /**
     * Writes the run properties the style declares: font-weight (bold from 600 or bold/bolder),
     * font-style (italic or oblique), text-decoration line-through, font-variant small-caps,
     * text-transform uppercase, vertical-align sub/super/baseline, font-size (a length) and the
     * first font-family name. Undeclared properties leave the formatting alone.
     */
    public static void applyStyle(ShapeFormatting formatting, ComputedStyle style) {
        StyleProperty weight = style.find("font-weight");
        if (weight != null) {
            boolean bold = weight.target.is(CssKeyword.BOLD) || weight.target.is(CssKeyword.BOLDER)
                    || style.getNumber("font-weight") >= 600;
            formatting.setBooleanProperty(BOLD, bold);
        }
        StyleProperty fontStyle = style.find("font-style");
        if (fontStyle != null) {
            formatting.setBooleanProperty(ITALIC, fontStyle.target.is(CssKeyword.ITALIC) || fontStyle.target.is(CssKeyword.OBLIQUE));
        }
        StyleProperty decoration = style.find("text-decoration");
        if (decoration != null) {
            formatting.setBooleanProperty(STRIKE, decoration.target.contains(CssKeyword.LINE_THROUGH));
        }
        String variant = style.getString("font-variant");
        if (variant != null) {
            formatting.setBooleanProperty(SMALL_CAPS, "small-caps".equalsIgnoreCase(variant.trim()));
        }
        StyleProperty transform = style.find("text-transform");
        if (transform != null) {
            formatting.setBooleanProperty(ALL_CAPS, transform.target.is(CssKeyword.UPPERCASE));
        }
        StyleProperty verticalAlign = style.find("vertical-align");
        if (verticalAlign != null) {
            // ShapeFormatting: 1 superscript, 2 subscript, 0 baseline.
            if (verticalAlign.target.is(CssKeyword.SUPER)) {
                formatting.setVerticalAlignment(1);
            } else if (verticalAlign.target.is(CssKeyword.SUB)) {
                formatting.setVerticalAlignment(2);
            } else if (verticalAlign.target.is(CssKeyword.BASELINE)) {
                formatting.setVerticalAlignment(0);
            }
        }
        double size = style.getLength("font-size");
        if (!Double.isNaN(size) && size > 0) {
            formatting.setFontSize(size);
            formatting.setFontSizeComplex(size);
        }
        String family = firstFamily(style);
        if (family != null) {
            formatting.setAsciiFontName(family);
        }
    }

    /** The first comma-separated family of font-family, its words joined by spaces; null if none. */
    public static String firstFamily(ComputedStyle style) {
        StyleProperty property = style.find("font-family");
        if (property == null || property.target == null) {
            return null;
        }
        StringBuilder family = new StringBuilder();
        for (CssKeyword term : property.target.terms) {
            if (term.isEqualTo(CssKeyword.COMMA)) {
                break;
            }
            if (term.getText() != null) {
                if (family.length() > 0) {
                    family.append(' ');
                }
                family.append(term.getText());
            }
        }
        return family.length() > 0 ? family.toString() : null;
    }

    /**
     * Writes the value BlockRenderer passes (the top of its context's margins stack) through
     * ShapeFormatting.setSpacing, that is under run property 140, which FormatDescriber and
     * ShapeFormatting.underlineType read as the underline kind.
     */
    public static void applySpacing(ShapeFormatting formatting, int spacing) {
        formatting.setSpacing(spacing);
    }

    /**
     * The run applier: the rule's run properties, and, for a character style (type 2), the rule's
     * border as the run border (a paragraph style's border is the paragraph's, which the block
     * applier writes).
     */
    public void apply(ShapeFormatting formatting, int styleType, ComputedStyle style) {
        applyStyle(formatting, style);
        if (styleType == 2) {
            writeBorder(formatting, style);
        }
    }

    /** The border writer's step: the open element's border becomes the run border. */
    public void write(ShapeFormatting formatting, HtmlRenderContext context) {
        writeBorder(formatting, context.currentStyle());
    }

    /**
     * A run has one border for all sides (w:bdr), so it is written only when all four sides have
     * the same style.
     */
    public static void writeBorder(ShapeFormatting formatting, ComputedStyle style) {
        BorderSpec border = BorderSpec.commonBorder(style);
        if (border != null && !border.unstyled) {
            border.applyTo(formatting.getShading());
        }
    }
}
