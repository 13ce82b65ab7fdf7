/*
 * Parses hyperlink-style field arguments into url, target, tooltip, an anchor flag, a width and a
 * switch code, and formats an OLE link holder back into LINK field text. Both directions use
 * sharedPattern, a two-way map between six switches and the codes 0 to 5, while knownSwitches
 * lists which lowercase switch strings count. The text fields start as empty strings, so they are
 * never null even before parse fills them.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.NamedValueMap;
import app.render.NumberFormatter;
import java.util.Collection;

public final class HyperlinkField
{
    public String url;
    public String target;
    public String tooltip;
    public boolean hasAnchor;
    public int width;
    public int switchMask;
    public static final Key knownSwitches;
    public static NamedValueMap sharedPattern;
    
    /**
     * Each recognized switch overwrites mask, so the result is the code of the last one seen, or 0
     * when none match. Arguments \b and \T give 4, because keys are lowercased first.
     */
    public static int countSwitches(final Collection<ArgEntry> entries) {
        int mask = 0;
        for (final ArgEntry entry : entries) {
            final String key = entry.field.toLowerCase();
            switch (HyperlinkField.knownSwitches.indexOf(key)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                    mask = HyperlinkField.sharedPattern.valueOf(key, 0);
                    continue;
                }
            }
        }
        return mask;
    }
    
    public static HyperlinkField parse(final SelectionRange range) {
        final FieldNode node = range.startNode;
        final int childQueryIndex = node.position;
        // The field is rebuilt from the range's start, middle and end nodes. Positional texts 0, 1
        // and 2 become url, target and tooltip, with null turned into an empty string.
        final FieldState state = (SwitchArgumentField)FieldFactory.createField(node, range.middleNode, range.endNode);
        final HyperlinkField field = new HyperlinkField();
        final String targetFrame = state.getLayout().textOf(0);
        field.url = ((targetFrame != null) ? targetFrame : "");
        final String targetFrame2 = state.getLayout().textOf(1);
        field.target = ((targetFrame2 != null) ? targetFrame2 : "");
        final String toolTip = state.getLayout().textOf(2);
        field.tooltip = ((toolTip != null) ? toolTip : "");
        field.hasAnchor = (state.getLayout().findSwitch("\\a") != null);
        final int width = NumberFormatter.parseIntOrMin(state.getLayout().getSwitchValue("\\f", false));
        // A \f value that doesn't parse yields Integer.MIN_VALUE and leaves width at 0.
        if (width != Integer.MIN_VALUE) {
            field.width = width;
        }
        field.switchMask = countSwitches(state.getLayout().argList);
        return field;
    }
    
    public static String format(final OleObjectHolder data) {
        final StringBuilder fieldRun = new StringBuilder();
        // The file name goes in unquoted, while the program id and the display name pass through
        // FieldQuoting.quote.
        MathUtil.appendFormat(fieldRun, " LINK {0} {1} {2} ", data.getFileName(), FieldQuoting.quote(data.getProgId()), FieldQuoting.quote(data.getDisplayName()));
        if (data.isHidden()) {
            MathUtil.appendFormat(fieldRun, "{0} ", "\\a");
        }
        if (data.getOffsetY() != 0) {
            MathUtil.appendFormat(fieldRun, "{0} {1} ", "\\f", data.getOffsetY());
        }
        final int clipMode = data.getOffsetX();
        // The offsetX code is written as its switch name from sharedPattern, with \p passed as the
        // second argument.
        fieldRun.append(HyperlinkField.sharedPattern.nameOf(clipMode, "\\p"));
        return fieldRun.toString();
    }
    
    public HyperlinkField() {
        super();
        this.url = "";
        this.target = "";
        this.tooltip = "";
    }
    
    static {
        // Key order matters, because countSwitches accepts any index from 0 to 5 returned by
        // indexOf.
        knownSwitches = new Key("\\b", "\\h", "\\p", "\\r", "\\t", "\\u");
        // Two-way mapping between the format switches and their codes.
        (HyperlinkField.sharedPattern = new NamedValueMap(true)).byName.put("\\p", 0, true);
        HyperlinkField.sharedPattern.byValue.put(0, "\\p", true);
        HyperlinkField.sharedPattern.byName.put("\\b", 1, true);
        HyperlinkField.sharedPattern.byValue.put(1, "\\b", true);
        HyperlinkField.sharedPattern.byName.put("\\h", 2, true);
        HyperlinkField.sharedPattern.byValue.put(2, "\\h", true);
        HyperlinkField.sharedPattern.byName.put("\\r", 3, true);
        HyperlinkField.sharedPattern.byValue.put(3, "\\r", true);
        HyperlinkField.sharedPattern.byName.put("\\t", 4, true);
        HyperlinkField.sharedPattern.byValue.put(4, "\\t", true);
        HyperlinkField.sharedPattern.byName.put("\\u", 5, true);
        HyperlinkField.sharedPattern.byValue.put(5, "\\u", true);
    }
}
