/*
 * Defines the font-size property and resolves a specified value into a computed one. computeValue
 * turns absolute size keywords into lengths of unit 4, and turns larger, smaller and percentages
 * into factors of unit 7. It then converts the result against the context's base size if that
 * length is font-relative. Anything it does not recognise passes through unchanged.
 */
package app.document;

import app.render.MathUtil;
import app.render.MathUtils;

public final class FontSizeProperty extends ValuedProperty
{
    public FontSizeProperty() {
        // Accepts the named size keywords, or anything that validMatcher or typeAndValueMatcher5
        // accepts; the initial value is MEDIUM.
        super("font-size", true, CssKeyword.MEDIUM, new StyleMatchers.OrMatcher(new PropertyFilter[] { new StyleMatchers.AnyOfMatcher(new CssKeyword[] { CssKeyword.XX_SMALL, CssKeyword.X_SMALL, CssKeyword.SMALL, CssKeyword.MEDIUM, CssKeyword.XX_LARGE, CssKeyword.X_LARGE, CssKeyword.LARGE, CssKeyword.XXX_LARGE, CssKeyword.LARGER, CssKeyword.SMALLER }), StyleMatchers.validMatcher, StyleMatchers.typeAndValueMatcher5 }));
    }
    
    @Override
    public final BorderStyle computeValue(final BorderStyle style, final ComputeContext converter) {
        BorderStyle result = style;
        // Only a style of kind 1 is rewritten; any other kind is returned as given.
        if (style.getKind() == 1) {
            final CssKeyword original = style.getValue();
            CssKeyword value = original;
            switch (value.type) {
                // Type 0 is a keyword. Each absolute keyword maps to a fixed size, e.g. MEDIUM
                // gives Length(12.0, 4) and XX_LARGE gives Length(24.0, 4). Any other keyword
                // leaves size at -1.
                case 0: {
                    double size = -1.0;
                    if (value.isSame(CssKeyword.XX_SMALL)) {
                        size = 7.0;
                    }
                    else if (value.isSame(CssKeyword.X_SMALL)) {
                        size = 7.5;
                    }
                    else if (value.isSame(CssKeyword.SMALL)) {
                        size = 10.0;
                    }
                    else if (value.isSame(CssKeyword.MEDIUM)) {
                        size = 12.0;
                    }
                    else if (value.isSame(CssKeyword.LARGE)) {
                        size = 13.5;
                    }
                    else if (value.isSame(CssKeyword.X_LARGE)) {
                        size = 18.0;
                    }
                    else if (value.isSame(CssKeyword.XX_LARGE)) {
                        size = 24.0;
                    }
                    else if (value.isSame(CssKeyword.XXX_LARGE)) {
                        size = 36.0;
                    }
                    else if (value.isSame(CssKeyword.LARGER)) {
                        // larger and smaller become the factors 1.2 and 1/1.2 (0.8333...) in unit
                        // 7, which the font-relative step below may resolve.
                        value = new Length(1.2, 7);
                    }
                    else if (value.isSame(CssKeyword.SMALLER)) {
                        value = new Length(0.8333333333333334, 7);
                    }
                    // Only the absolute keywords set size above zero, so LARGER and SMALLER keep
                    // their relative value here.
                    if (size > 0.0) {
                        value = new Length(size, 4);
                        break;
                    }
                    break;
                }
                case 5: {
                    final double percent = 100.0;
                    // A percentage becomes a plain factor, e.g. 150% gives Length(1.5, 7).
                    final double coeff = ((PercentValue)value).value / percent;
                    value = new Length(coeff, 7);
                    break;
                }
            }
            // A new BorderStyle is built only when the value changed, so an unrecognised keyword
            // keeps the original object.
            if (!java.util.Objects.equals(value, original)) {
                result = new BorderStyle(value);
            }
            final CssKeyword resolved = result.getValue();
            final Length lengthValue = Length.class.isInstance(resolved) ? (Length)resolved : null;
            if (lengthValue != null && lengthValue.isFontRelative()) {
                // Converts using converter.baseSize and the context mode taken from
                // converter.node.
                final double length = LengthUtil.toAbsolute(lengthValue, converter.baseSize, LengthUtil.getContextMode(converter.node));
                // If toAbsolute returns -Double.MAX_VALUE, the style keeps the relative length
                // instead of the converted one.
                if (!MathUtils.isEqual(length, -1.7976931348623157E308)) {
                    result = new BorderStyle(new Length(length, 4));
                }
            }
        }
        return result;
    }
}
