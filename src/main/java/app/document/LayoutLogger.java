/*
 * Formats layout nodes, packed sizes and rules as short text for layout tracing. The instance log
 * methods build their message strings from describe, formatPoint and formatRule, and return early
 * while enabled is true. logTree walks a layout tree depth first and describes each node's header.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

public final class LayoutLogger {

    // Logging is skipped while this flag is set.
    public boolean enabled = true;

    //Metrics.
    public static String formatPoint(long value) {
        // The low 32 bits carry the width's float bits and MathUtil.unpackHeight reads the height,
        // printed with two decimals as in (12.50;3.00).
        return formatSize(Float.intBitsToFloat((int) value), MathUtil.unpackHeight(value));
    }

    public static String formatSize(float width, float height) {
        return StringUtils.format("({0:F2};{1:F2})", width, height);
    }

    //Formatters.
    public static String describe(LayoutNode4 layout) {
        if (layout == null) {
            return "null";
        } else {
            // A missing range prints as null.
            String rangeStartEnd = "null";
            LengthSpec range = layout.details.range;
            if (range != null) {
                IntKey curRange = (IntKey) (IntKey.class.isInstance(range)
                        ? range
                        : null);
                if (curRange != null) {
                    rangeStartEnd = curRange.toString();
                } else {
                    // Other ranges show the first two and last two characters of their text, so
                    // "abcdef" prints as ab..ef; the text must have at least two characters for
                    // these substrings.
                    String text = ((ValueHolder2) (range)).toString();
                    rangeStartEnd = StringUtils.format("{0}..{1}", text.substring(0, 2),
                            text.substring(text.length() - 2, text.length() - 2 + 2));
                }
            }

            // The result reads as label, kind name-range, with an empty string passed as the
            // default kind name.
            return StringUtils.format("{0}, {1}-{2}", layout.label,
                    FormatUtil.names.get(layout.details.kind, ""),
                    rangeStartEnd);
        }
    }

    public static String formatRule(AttrKey rule) {
        // Value type 2 prints only the quoted kind. Other rules print kind-type, then the text if
        // it is non-empty and the index if it is nonzero, all inside single quotes.
        if (rule.valueType == 2) {
            return StringUtils.format("'{0}'", FormatUtil.formatType(rule._kind));
        } else {
            StringBuilder ruleStr = new StringBuilder();
            MathUtil.appendFormat(ruleStr, "'{0}-{1}", FormatUtil.formatType(rule._kind),
                    FormatUtil.formatFor(rule.valueType));
            if (StringUtil.isNotEmpty(rule.text)) {
                ruleStr.append("-");
                String text = rule.text;
                if (text != null)
                    ruleStr.append(text);
            }
            if (rule.index != 0) {
                ruleStr.append("-");
                ruleStr.append(FormatUtil.formatPtType(rule.index));
            }
            ruleStr.append("'");
            return ruleStr.toString();
        }
    }

    public final void logLayoutFinished(LayoutNode4 layout) {
        if (enabled) {
            return;
        }

        StringUtils.format("{0}: Layout finished. Result size {1}, text {2}fit",
                describe(layout), formatPoint(layout.packedSize),
                (layout.fixedFlag ? "" : "NOT "));
    }

    public final void logScaling(LayoutNode4 layout, long fromSize, long toSize) {
        if (enabled) {
            return;
        }

        StringUtils.format("{0}: Scaling algorithm from {1} to {2}",
                describe(layout), formatPoint(fromSize), formatPoint(toSize));
    }

    public final void logRuleApplied(AttrKey rule, float lowerBound, float upperBound) {
        if (enabled) {
            return;
        }

        StringUtils.format("Applying rule to {0}. Range from {1} to {2}", formatRule(rule), lowerBound,
                upperBound);
    }

    /**
     * Recurses into every child after describing the node's header.
     */
    public static void logTree(LayoutNode layout) {
        describe(layout.header);
        for (LayoutNode child : layout.children) {
            logTree(child);
        }
    }
}
