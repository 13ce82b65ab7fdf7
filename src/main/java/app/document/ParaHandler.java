package app.document;

import app.render.Key;

/**
 * Reads the RTF paragraph formatting words (RTF 1.9.1, "Paragraph Formatting Properties") into the
 * paragraph properties of the source it is given, with the keys the WordprocessingML reader uses
 * for the same properties (ParagraphPropertyReader): alignment, indents, spacing, line spacing,
 * pagination, East Asian typography, direction, outline level and list membership. Lengths stay
 * in twips, as the keys hold them.
 */
public final class ParaHandler extends ConditionalRule {
    /** The alignment words and the alignment (key 1020) each gives, numbered as w:jc is read. */
    public static final KeywordTable alignments = new KeywordTable(
            new String[] {"\\ql", "\\qc", "\\qr", "\\qj", "\\qd", "\\qk0", "\\qk10", "\\qk20", "\\qt"},
            new int[] {0, 1, 2, 3, 4, 8, 5, 7, 9});
    /** The font alignment words and the vertical text alignment (key 1510) each gives. */
    public static final KeywordTable fontAlignments = new KeywordTable(
            new String[] {"\\fahang", "\\facenter", "\\faroman", "\\favar", "\\faauto"},
            new int[] {0, 1, 2, 3, 4});

    /** A word's position in this list is its case number in matchesSecondary. */
    public static final Key PARAGRAPH_WORDS = new Key(
        "\\pard",            // 0
        "\\li",              // 1
        "\\lin",             // 2
        "\\ri",              // 3
        "\\rin",             // 4
        "\\fi",              // 5
        "\\culi",            // 6
        "\\curi",            // 7
        "\\cufi",            // 8
        "\\sb",              // 9
        "\\sa",              // 10
        "\\sbauto",          // 11
        "\\saauto",          // 12
        "\\lisb",            // 13
        "\\lisa",            // 14
        "\\sl",              // 15
        "\\slmult",          // 16
        "\\keep",            // 17
        "\\keepn",           // 18
        "\\pagebb",          // 19
        "\\widctlpar",       // 20
        "\\nowidctlpar",     // 21
        "\\noline",          // 22
        "\\hyphpar",         // 23
        "\\nocwrap",         // 24
        "\\nowwrap",         // 25
        "\\nooverflow",      // 26
        "\\aspalpha",        // 27
        "\\aspnum",          // 28
        "\\rtlpar",          // 29
        "\\ltrpar",          // 30
        "\\adjustright",     // 31
        "\\nosnaplinegrid",  // 32
        "\\contextualspace", // 33
        "\\outlinelevel",    // 34
        "\\ls",              // 35
        "\\ilvl");           // 36

    public StylePropertySource source;

    public ParaHandler(RtfWriterContext context, StylePropertySource source) {
        super(context);
        this.source = source;
    }

    /** The alignment and font alignment words, looked up in their tables. */
    @Override
    public final boolean matchesPrimary(RtfToken token) {
        int align = alignments.lookup(token.getKeyword());
        if (align != Integer.MIN_VALUE) {
            this.source.getParaProps().setAlignment(align);
            return true;
        }
        int fontAlign = fontAlignments.lookup(token.getKeyword());
        if (fontAlign != Integer.MIN_VALUE) {
            this.source.getParaProps().setProperty(1510, fontAlign);
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesSecondary(RtfToken token) {
        int index = PARAGRAPH_WORDS.indexOf(token.getKeyword());
        if (index < 0) {
            return false;
        }
        Block para = this.source.getParaProps();
        int value = token.getIntValue();
        switch (index) {
            case 0:
                // \pard returns the paragraph to the default formatting.
                para.clear();
                break;
            case 1:
            case 2:
                para.setProperty(1160, value);
                break;
            case 3:
            case 4:
                para.setProperty(1150, value);
                break;
            case 5:
                // A negative first-line indent is a hanging indent, as w:hanging is stored.
                para.setFirstLineIndent(value);
                break;
            case 6:
                para.setProperty(1165, value);
                break;
            case 7:
                para.setProperty(1155, value);
                break;
            case 8:
                para.setProperty(1175, value);
                break;
            case 9:
                // Negative spacing is dropped, as the WordprocessingML reader drops it.
                if (value >= 0) {
                    para.setSpacingBefore(value);
                }
                break;
            case 10:
                if (value >= 0) {
                    para.setSpacingAfter(value);
                }
                break;
            case 11:
                para.setProperty(1230, token.getBoolValue());
                break;
            case 12:
                para.setProperty(1210, token.getBoolValue());
                break;
            case 13:
                para.setProperty(1205, value);
                break;
            case 14:
                para.setProperty(1225, value);
                break;
            case 15:
                // \sl: a negative value is exact spacing (rule 1), a positive one at least that
                // much (rule 0) until \slmult1 makes it a multiple of single spacing (rule 2); 0 or
                // no value is single spacing.
                if (value == 0) {
                    para.setLineSpacing(240);
                    para.setLineSpacingRule(2);
                } else {
                    para.setLineSpacing(Math.abs(value));
                    para.setLineSpacingRule(value < 0 ? 1 : 0);
                }
                break;
            case 16:
                if (token.getBoolValue()) {
                    LineSpacing ls = (LineSpacing) para.getInheritedValue(1650);
                    if (ls != null && ls.rule == 0) {
                        para.setLineSpacingRule(2);
                    }
                }
                break;
            case 17:
                para.setProperty(1040, token.getBoolValue());
                break;
            case 18:
                para.setProperty(1050, token.getBoolValue());
                break;
            case 19:
                para.setProperty(1060, token.getBoolValue());
                break;
            case 20:
                para.setProperty(1470, true);
                break;
            case 21:
                para.setProperty(1470, false);
                break;
            case 22:
                para.setProperty(1130, token.getBoolValue());
                break;
            case 23:
                // \hyphpar0 turns automatic hyphenation off for the paragraph.
                para.setProperty(1410, !token.getBoolValue());
                break;
            case 24:
                para.setProperty(1070, false);
                break;
            case 25:
                para.setProperty(1080, false);
                break;
            case 26:
                para.setProperty(1090, false);
                break;
            case 27:
                para.setProperty(1240, token.getBoolValue());
                break;
            case 28:
                para.setProperty(1250, token.getBoolValue());
                break;
            case 29:
                para.setProperty(1560, true);
                break;
            case 30:
                para.setProperty(1560, false);
                break;
            case 31:
                para.setProperty(1270, token.getBoolValue());
                break;
            case 32:
                para.setProperty(1260, false);
                break;
            case 33:
                para.setProperty(1022, token.getBoolValue());
                break;
            case 34:
                para.setProperty(1280, value);
                break;
            case 35:
                para.setListId(value);
                break;
            default:
                para.setListLevel(value);
                break;
        }
        return true;
    }
}
