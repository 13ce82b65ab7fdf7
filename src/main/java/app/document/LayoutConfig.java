package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * The settings an HTML import runs with (HtmlTreeBuilder.buildLayout): the document's flags (from
 * its doctype; PositionTracker is told whether bit 2 is clear), the format mode the style sheets
 * are read in (3 inline, 0 a whole document), the default text colour (null inline) and whether
 * the existing formatting is reused (compact: StyleFactory and PositionTracker take it; that compact
 * is the one boolean argument, useExistingFormatting, is the project's own reading).
 * buildCascade starts the cascade over the collected style rules.
 */
public final class LayoutConfig {
    public final int flags;
    public final int mode;
    public final Color2 defaultColor;
    public final boolean compact;

    public LayoutConfig(int flags, int mode, Color2 defaultColor, boolean compact) {
        this.flags = flags;
        this.mode = mode;
        this.defaultColor = defaultColor;
        this.compact = compact;
    }

    /** A cascade whose rules are the given style rules, in the order given (cascade order). */
    public CascadeContext buildCascade(ArrayList<StyleRule> blocks) {
        CascadeContext cascade = new CascadeContext();
        if (blocks != null) {
            cascade.rules.addAll(blocks);
        }
        return cascade;
    }
}
