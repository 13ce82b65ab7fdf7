/*
 * Copies CSS-derived run styling onto a ShapeFormatting. applyRun is the shared worker: it sets
 * font size, font family, a side border, background shading and text decoration from a
 * ComputedStyle. applyStyle calls it for the current element and then lets the top RunState on the
 * context's style stack override underline and toggle 80; applyLevel calls it with level-specific
 * flags.
 */
package app.document;

import app.render.Color2;
import app.render.Element2;
import app.document.lib.FlagSet;
import app.render.MathUtils;
import app.render.StringUtil;

public final class TextStyleApplier extends StyleApplier
{
    public FontFactory fontResolver;
    
    @Override
    public void applyStyle(final ShapeFormatting format, final ConversionContext context) {
        final ElementFrame frame = context.current().frame;
        // Only runs inside a p element skip the default ASCII font; everything else gets the fixed
        // Times New Roman name first.
        final boolean inParagraph = frame != null && "p".equals(frame.element.getLocalName());
        this.applyRun(format, context.getStyle(), inParagraph, false, true);
        final RunState state = context.styleStack.peek();
        // A value of -1 means the stack entry leaves the setting alone; these run after applyRun,
        // so they take precedence over text-decoration.
        if (state.lineStyle != -1) {
            format.setUnderline(state.lineStyle == 1 ? 1 : 0);
        }
        if (state.lineWidth != -1) {
            format.setToggle(80, state.lineWidth == 1);
        }
    }
    
    public void applyRun(final ShapeFormatting format, final ComputedStyle computedStyle, final boolean skipDefaultFont, final boolean forLevel, final boolean resetDecorations) {
        final StyleProperty fontSize = computedStyle.declarations.find("font-size");
        if (fontSize != null) {
            final double points = LengthUtil.toPoints(fontSize.target);
            // Sizes that do not convert come back as NaN and leave both size properties untouched.
            if (!Double.isNaN(points)) {
                format.setFontSizeHalfPoints(points);
                format.setFontSizeComplex(points);
            }
        }
        if (!skipDefaultFont) {
            format.setAsciiFontName("Times New Roman");
        }
        final String fontName = computedStyle.resolveFontFamily(this.fontResolver);
        if (StringUtil.hasText(fontName)) {
            format.properties.set(230, FontKey.of(fontName));
            format.properties.set(240, FontKey.of(fontName));
            final Element2 font = this.fontResolver.findFont(fontName, 0);
            if (font != null) {
                final FlagSet flags = font.flags;
                // Property 270 also receives the family only when the resolved font carries flag
                // 11 or 13; a font that findFont cannot resolve skips it.
                if (flags.contains(11) || flags.contains(13)) {
                    format.properties.set(270, FontKey.of(fontName));
                }
            }
            if (forLevel) {
                format.properties.set(400, 3);
            }
        }
        final BorderSpec sideBorder = BorderSpec.sideBorder(computedStyle, 3);
        if (!sideBorder.unstyled) {
            sideBorder.applyTo(format.getBorder());
        }
        final StyleProperty background = computedStyle.declarations.find("background-color");
        Color2 color = null;
        boolean hasColor = false;
        if (background != null) {
            background.target.evaluate();
            final CssKeyword value = background.target.getValue();
            // Only a value of type 2, a CssColor, counts; other background values leave the
            // shading as it is.
            if (value.type == 2) {
                hasColor = true;
                color = ((CssColor)value).color;
            }
        }
        final Shading shading = format.getShadow();
        if (hasColor) {
            shading.checkWritable();
            shading.pattern = 0;
            shading.checkWritable();
            shading.color = color;
        }
        final StyleProperty decoration = computedStyle.declarations.find("text-decoration");
        if (decoration != null) {
            final Object target = decoration.target;
            final CssValueList textDecoration = target instanceof CssValueList ? (CssValueList)target : null;
            if (textDecoration != null) {
                // A none value clears toggle 80, the underline, toggle 300 and property 310 only
                // when resetDecorations is true, and otherwise changes nothing. Any other value
                // only switches line-through or underline on, never off.
                if (textDecoration.isNone()) {
                    if (resetDecorations) {
                        format.setToggle(80, false);
                        format.setUnderline(0);
                        format.setToggle(300, false);
                        format.properties.set(310, 0);
                    }
                }
                else {
                    if (textDecoration.has(CssKeyword.LINE_THROUGH)) {
                        format.setToggle(80, true);
                    }
                    if (textDecoration.has(CssKeyword.UNDERLINE)) {
                        format.setUnderline(1);
                    }
                }
            }
        }
    }
    
    public TextStyleApplier(final FontFactory fontResolver) {
        this.fontResolver = fontResolver;
    }
    
    @Override
    public void applyLevel(final ShapeFormatting format, final int n, final ComputedStyle computedStyle) {
        // Levels always skip the default font and set property 400 when a family resolves;
        // decorations are reset only for level 2.
        this.applyRun(format, computedStyle, true, true, n == 2);
    }
}
