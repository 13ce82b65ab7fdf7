package app.document;

import app.render.Key;

/**
 * Reads the RTF border words that follow a side word into the borders that side word chose: the
 * side word (\brdrt, \box, \trbrdrl...) fills the context's listItems, and each style, width,
 * space, colour, shadow, frame or art word here changes every border in that list. Widths and
 * spaces are in twips (the writer's \brdrw and \brsp), colours index the colour table.
 */
public final class BorderReader extends ConditionalRule {
    /** A word's position in this list is its case number in matchesSecondary. */
    public static final Key BORDER_WORDS = new Key(
        "\\brdrnone",   // 0
        "\\brdrw",      // 1
        "\\brsp",       // 2
        "\\brdrcf",     // 3
        "\\brdrsh",     // 4
        "\\brdrframe",  // 5
        "\\brdrart");   // 6

    public BorderReader(RtfWriterContext context) {
        super(context);
    }

    /** The line style words of BorderTables (\brdrs, \brdrdb, \brdrwavy...). */
    @Override
    public final boolean matchesPrimary(RtfToken token) {
        int style = BorderTables.borderStyleKeywords.lookup(token.getKeyword(), Integer.MIN_VALUE);
        if (style == Integer.MIN_VALUE) {
            return false;
        }
        for (Border border : this.context.listItems) {
            border.setStyle(style);
        }
        return true;
    }

    @Override
    public final boolean matchesSecondary(RtfToken token) {
        int index = BORDER_WORDS.indexOf(token.getKeyword());
        if (index < 0) {
            return false;
        }
        for (Border border : this.context.listItems) {
            switch (index) {
                case 0:
                    border.setStyle(0);
                    break;
                case 1:
                    border.setWidth(token.getIntValue() / 20.0, false);
                    break;
                case 2:
                    border.setSpace(token.getIntValue() / 20.0, false);
                    break;
                case 3:
                    border.beforeChange();
                    border.color = this.context.paragraphState.getEntry(token.getIntValue());
                    break;
                case 4:
                    border.beforeChange();
                    border.shadow = token.getBoolValue();
                    break;
                case 5:
                    border.beforeChange();
                    border.frame = token.getBoolValue();
                    break;
                default:
                    border.setArt(token.getIntValue());
                    break;
            }
        }
        return true;
    }
}
