package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;

/**
 * Removes redundant space characters from the beginning of the content.
 */
public final class WhitespaceFilter implements Combiner {
    public ArrayList<Text2> pendingRuns = new ArrayList<Text2>();

    // Set once content has started; until then leading space is stripped.
    public boolean stripping;

    // The first run whose tab character is kept.
    public Text2 pendingSpan;

    // Contains the index of first blank character.
    public int firstSpaceIndex = -1;
    public boolean keepTabs;
    public boolean keepVerticalTabs;
    public int indentLevel;
    public boolean preserveSpaces;

    /**
     * Initializes a new instance of the {@link WhitespaceFilter} class with the
     * specified options.
     */
    public WhitespaceFilter(boolean keepTabs, boolean keepVerticalTabs, int indentLevel, boolean preserveSpaces) {
        this.keepTabs = keepTabs;
        this.keepVerticalTabs = keepVerticalTabs;
        this.indentLevel = indentLevel;
        this.preserveSpaces = preserveSpaces;
    }

    /// <summary>
    /// Filters unnecessary whitespace from the document content.
    /// </summary>
    @Override
    public final Node2 combine(Node2 first, Node2 second, boolean allowVerticalMerge, CopyOptions options) {
        // Drop the node when the first node is a paragraph that needs relayout.
        var paragraph = ParagraphBase.class.isInstance(first) ? (ParagraphBase) first : null;
        if (paragraph != null && paragraph.needsRelayout()) {
            return null;
        }

        switch (second.getNodeType()) {
            case 17:
            case 18:
                if (!((RenderContext) second).isInline()) {
                    return null;
                }
                resetState();
                return second;

            case 19:
            case 20:
            case 33:
            case 34:
                return null;

            case 21:
                var wf = (Text2) second;
                if (!stripping) {
                    int count = 0;
                    for (int j = 0; j < wf.text.length(); j++) {
                        if (!Character.isWhitespace(wf.text.charAt(j))) {
                            resetState();
                            break;
                        }

                        count++;
                    }

                    if (count == wf.text.length()) {
                        return null;
                    }

                    if (count > 0) {
                        wf.setText(StringUtils.remove(wf.text, 0, count));
                    }
                }

                if (stripping) {
                    int count = 0;
                    for (int j = 0; j < wf.text.length(); j++) {
                        if (Character.isWhitespace(wf.text.charAt(j))) {
                            if (firstSpaceIndex == -1) {
                                firstSpaceIndex = j;
                            }

                            count = 1;
                        } else {
                            resetState();
                            count = 0;
                        }
                    }

                    if (count != 0) {
                        MathUtil.addItem(pendingRuns, wf);
                    }
                }

                // Drop layout characters and replace tabs where needed.
                StringBuilder transformed = new StringBuilder();
                for (int j = 0; j < wf.text.length(); j++) {
                    boolean useSpace;
                    char ch = wf.text.charAt(j);

                    // Ignore the symbol if it is page break of layout specific character.
                    if (ch == '\u000c' || ch == '\u000e') {
                        continue;
                    }

                    useSpace = false;

                    // Process tab symbol.
                    if (ch == '\u0009' && !keepTabs) {
                        if (pendingSpan != null) {
                            useSpace = true;
                        } else {
                            pendingSpan = wf;
                        }
                    }

                    // Process vertical tab symbol.
                    boolean transformVtab = ch == '\u000b' && !keepVerticalTabs;

                    // Update the character as space if necessary.
                    if (useSpace || transformVtab) {
                        ch = ' ';
                    }

                    transformed.append(ch);
                }

                wf.setText(transformed.toString());
                return wf;

            default:
                resetState();
                return second;
        }
    }

    public final void resetState() {
        stripping = true;
        pendingRuns.clear();
        firstSpaceIndex = -1;
    }
}
