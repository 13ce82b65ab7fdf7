package app.document;

import app.render.Key;
import app.render.NamedValueMap;

/**
 * Reads the RTF section formatting words (RTF 1.9.1, "Section Formatting Properties") into the
 * formatting of the reader's current group (RtfWriterContext.setProperty, which keeps the page
 * width and height keys 2260/2270 to 16 bits), under the keys SectionWriter writes them from: the
 * reading side of SectionWriter.writeSection and of the name-to-code tables of RtfKeywords.
 * Lengths stay in twips, as the keys hold them.
 */
public final class SectionHandler extends ConditionalRule {
    /** The RtfKeywords tables whose words carry their value in the table, and the key of each. */
    public static final NamedValueMap[] CODE_TABLES = {
        RtfKeywords.sectionBreakKeywords, RtfKeywords.sectionColumnKeywords,
        RtfKeywords.pageNumberKeywords, RtfKeywords.pageNumberStyleKeywords,
        RtfKeywords.lineNumberKeywords, RtfKeywords.sectionBreakTypeKeywords,
        RtfKeywords.footnoteRestartKeywords, RtfKeywords.endnoteRestartKeywords,
        RtfKeywords.footnoteNumberKeywords, RtfKeywords.endnoteNumberKeywords};
    public static final int[] CODE_KEYS = {2030, 2430, 2010, 2020, 2110, 2500, 2510, 2610, 2530, 2630};

    /**
     * The vertical alignment (key 2340) of each word of RtfKeywords.verticalAlignKeywords, by its
     * position there: the codes RtfKeywords.verticalAlignKeyword writes them for (\vertal and
     * \vertalb both bottom).
     */
    public static final int[] VERTICAL_ALIGNMENTS = {0, 3, 3, 1, 2};

    /** A word's position in this list is its case number in matchesSecondary. */
    public static final Key SECTION_WORDS = new Key(
        "\\linemod",      // 0
        "\\pgnrestart",   // 1
        "\\pgnstarts",    // 2
        "\\pgnhn",        // 3
        "\\linestarts",   // 4
        "\\linex",        // 5
        "\\rtlgutter",    // 6
        "\\marglsxn",     // 7
        "\\margrsxn",     // 8
        "\\margtsxn",     // 9
        "\\margbsxn",     // 10
        "\\guttersxn",    // 11
        "\\headery",      // 12
        "\\footery",      // 13
        "\\pghsxn",       // 14
        "\\pgwsxn",       // 15
        "\\sectunlocked", // 16
        "\\titlepg",      // 17
        "\\sectexpand",   // 18
        "\\linebetcol",   // 19
        "\\endnhere",     // 20
        "\\lndscpsxn",    // 21
        "\\binfsxn",      // 22
        "\\binsxn",       // 23
        "\\sectlinegrid", // 24
        "\\psz",          // 25
        "\\cols",         // 26
        "\\colsx",        // 27
        "\\stextflow",    // 28
        "\\rtlsect",      // 29
        "\\ltrsect",      // 30
        "\\sftnstart",    // 31
        "\\saftnstart",   // 32
        "\\pgbrdropt");   // 33

    /** The key each word of SECTION_WORDS up to \saftnstart sets, by position. */
    public static final int[] WORD_KEYS = {
        2120, 2050, 2200, 2190, 2180, 2400, 2410, 2280, 2290, 2300, 2310, 2312, 2320, 2330, 2270,
        2260, 2390, 2040, 2420, 2060, 2100, 2210, 2070, 2080, 2170, 2090, 2350, 2370, 2440, 2450,
        2450, 2520, 2620};

    public SectionHandler(RtfWriterContext context) {
        super(context);
    }

    /** The words whose value is their code in a table, and the document page size and margins. */
    @Override
    public final boolean matchesPrimary(RtfToken token) {
        String word = token.getKeyword();
        for (int i = 0; i < CODE_TABLES.length; i++) {
            int code = CODE_TABLES[i].lookup(word, Integer.MIN_VALUE);
            if (code != Integer.MIN_VALUE) {
                this.context.setProperty(CODE_KEYS[i], code);
                return true;
            }
        }
        // \paperw, \margl... name the section key itself and carry the length.
        int key = RtfKeywords.pageMarginKeywords.lookup(word, Integer.MIN_VALUE);
        if (key != Integer.MIN_VALUE) {
            this.context.setProperty(key, token.getIntValue());
            return true;
        }
        int align = RtfKeywords.verticalAlignKeywords.indexOf(word);
        if (align >= 0) {
            this.context.setProperty(2340, VERTICAL_ALIGNMENTS[align]);
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesSecondary(RtfToken token) {
        int index = SECTION_WORDS.indexOf(token.getKeyword());
        if (index < 0) {
            return false;
        }
        switch (index) {
            case 1:
            case 29:
                // Words that are on by their presence.
                this.context.setProperty(WORD_KEYS[index], true);
                break;
            case 30:
                this.context.setProperty(WORD_KEYS[index], false);
                break;
            case 6:
            case 16:
            case 17:
            case 19:
                this.context.setProperty(WORD_KEYS[index], token.getBoolValue());
                break;
            case 20:
                // SectionWriter writes \endnhere for a false 2100.
                this.context.setProperty(2100, false);
                break;
            case 21:
                // Landscape is orientation 2, the one value SectionWriter writes \lndscpsxn for.
                this.context.setProperty(2210, 2);
                break;
            case 33: {
                // The page border options SectionWriter packs into \pgbrdropt: bits 0x01/0x02 are
                // key 2220's values 1/2, 0x20 is 2240's 1 and 0x08 a false 2230.
                int flags = token.getIntValue();
                this.context.setProperty(2220, (flags & 0x01) != 0 ? 1 : (flags & 0x02) != 0 ? 2 : 0);
                this.context.setProperty(2240, (flags & 0x20) != 0 ? 1 : 0);
                this.context.setProperty(2230, (flags & 0x08) == 0);
                break;
            }
            default:
                this.context.setProperty(WORD_KEYS[index], token.getIntValue());
                break;
        }
        return true;
    }
}
