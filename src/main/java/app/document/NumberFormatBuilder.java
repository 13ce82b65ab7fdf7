/*
 * Builds number format patterns. buildPattern makes digit patterns with optional grouping and
 * decimals. buildSectionFormat joins positive, negative and fallback sections, looking up
 * conditional section values as named number-format styles.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;

public final class NumberFormatBuilder
{
    public static String[] SECTION_FORMATS;
    
    public static String buildPattern(final int intDigits, final int decDigits, final boolean thousands) {
        final StringBuilder sb = new StringBuilder();
        if (!thousands) {
            // Without grouping, intDigits zeros are written, or a single # when intDigits is 0 or
            // less.
            if (intDigits > 0) {
                sb.append(StringUtils.repeat('0', intDigits));
            }
            else {
                sb.append("#");
            }
        }
        else {
            // rem is the size of the leading group: 5 digits give 2 and yield 00,000, and 6 give 3
            // and yield 000,000. 2 digits give #,#00, and exactly 3 gives rem 0 and yields #,000.
            final int rem = (intDigits > 3 && intDigits % 3 == 0) ? 3 : intDigits % 3;
            if (intDigits <= 3) {
                sb.append("#");
                if (intDigits < 3) {
                    sb.append(",");
                    sb.append(StringUtils.repeat('#', 3 - intDigits));
                }
            }
            sb.append(StringUtils.repeat('0', rem));
            for (int i = intDigits - rem; i > 0; i -= 3) {
                sb.append(",");
                sb.append(StringUtils.repeat('0', 3));
            }
        }
        if (decDigits > 0) {
            sb.append(".");
            sb.append(StringUtils.repeat('0', decDigits));
        }
        return sb.toString();
    }
    
    public static String findFirstMatch(final ArrayList<NameValuePair2> sections, final String... patterns) {
        // Section order wins over pattern order, since each section is tried against every pattern
        // before moving on.
        for (final NameValuePair2 section : sections) {
            for (final String pattern : patterns) {
                if (StringUtils.areEqual(section.name, pattern)) {
                    return section.value;
                }
            }
        }
        return null;
    }
    
    public static String resolveLabel(final String key, final ChartHost2 resolver) {
        final Class<NumberFormatStyle> styleClass = NumberFormatStyle.class;
        final StyleEntry entry = resolver.findStyle(key, null);
        // Only a NumberFormatStyle entry supplies a format code; anything else, including null,
        // gives an empty string.
        final NumberFormatStyle style = (NumberFormatStyle)(styleClass.isInstance(entry) ? entry : null);
        if (style != null) {
            return style.formatCode;
        }
        return "";
    }
    
    public static String buildSectionFormat(final String fallback, final ArrayList<NameValuePair2> sections, final ChartHost2 resolver) {
        if (sections == null) {
            return fallback;
        }
        final StringBuilder sb = new StringBuilder();
        final String posPattern = findFirstMatch(sections, "VALUE()>0", "VALUE()>=0");
        String posLabel;
        if (posPattern != null) {
            posLabel = resolveLabel(posPattern, resolver);
        }
        else {
            posLabel = fallback;
        }
        if (posLabel != null) {
            sb.append(posLabel);
        }
        sb.append(";");
        final String negPattern = findFirstMatch(sections, "VALUE()<0");
        String negLabel;
        if (negPattern != null) {
            negLabel = resolveLabel(negPattern, resolver);
        }
        else {
            negLabel = fallback;
        }
        if (negLabel != null) {
            sb.append(negLabel);
        }
        // The fallback becomes a third section only when both a positive and a negative section
        // were found, giving pos;neg;fallback. A lone positive gives pos;fallback, and neither
        // gives fallback;fallback.
        if (posPattern != null && negPattern != null) {
            sb.append(";");
            if (fallback != null) {
                sb.append(fallback);
            }
        }
        return sb.toString();
    }
    
    static {
        // Holds the same three condition strings that buildSectionFormat searches for.
        SECTION_FORMATS = new String[] { "VALUE()>0", "VALUE()>=0", "VALUE()<0" };
    }
}
