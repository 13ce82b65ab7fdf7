/*
 * Holds static two-way tables between RTF control words and integer values for section settings:
 * break kind, line numbering, page numbering, footnote and endnote options, column options, and
 * page size and margins. Each table is a NamedValueMap filled in the static block with a byName
 * entry and a matching byValue entry per word, so a value can be found from its keyword and a
 * keyword from its value. Helper methods turn a value, a vertical alignment code or an East Asian
 * layout key into a control word.
 */
package app.document;

import app.render.Key;
import app.render.NamedValueMap;

public final class RtfKeywords {
    /**
     * These tables are assigned only in the static initializer below, which Java runs before any
     * outside access to the class's static fields.
     */
    public static NamedValueMap sectionBreakKeywords;
    public static NamedValueMap lineNumberKeywords;
    public static NamedValueMap pageNumberKeywords;
    public static NamedValueMap pageNumberStyleKeywords;
    public static NamedValueMap sectionBreakTypeKeywords;
    public static NamedValueMap footnoteRestartKeywords;
    public static NamedValueMap endnoteRestartKeywords;
    public static NamedValueMap footnoteNumberKeywords;
    public static NamedValueMap endnoteNumberKeywords;
    public static NamedValueMap sectionColumnKeywords;
    public static NamedValueMap pageMarginKeywords;
    public static final Key verticalAlignKeywords;

    /**
     * Looks the value up in sectionBreakTypeKeywords, which holds only 1 (\sftnbj) and 2
     * (\sftntj). A null value gives null, and an object that is not an Integer fails the cast with
     * ClassCastException. Example: Integer 2 gives "\sftntj".
     */
    public static String keywordForValue(Object value) {
        if (value == null) return null;
        return sectionBreakTypeKeywords.getKeyword((Integer) value);
    }

    /**
     * These codes are not indices into verticalAlignKeywords. 1 gives \vertalc, 2 gives \vertalj
     * and 3 gives \vertal; every other code, including 0 and negative codes, gives \vertalt.
     * \vertalb is never returned.
     */
    public static String verticalAlignKeyword(int code) {
        switch (code) {
            case 1:
                return "\\vertalc";
            case 2:
                return "\\vertalj";
            case 3:
                return "\\vertal";
            default:
                return "\\vertalt";
        }
    }

    /**
     * The control word of an East Asian layout (property 780): two lines in one ("\\twoinone"
     * with the bracket code, 0 none, 1 round, 2 square, 3 angle, 4 curly) or horizontal in
     * vertical ("\\horzvert", 1 when compressed to fit the line). A key with neither gives "".
     */
    public static String emphasis(HashKey key) {
        // secondary is checked first, so a key with both secondary and primary set yields the
        // two-in-one word; for example, seed 2 gives "\twoinone2".
        if (key.secondary) {
            return "\\twoinone" + key.seed;
        }
        if (key.primary) {
            return "\\horzvert" + (key.tertiary ? 1 : 0);
        }
        return "";
    }

    static {
        // Each entry is written twice, name to value and value to name, and adding a word on only
        // one side makes its lookup work in one direction only. Break kinds run from 0 (\sbknone)
        // to 4 (\sbkodd).
        NamedValueMap sbk = new NamedValueMap(true);
        sectionBreakKeywords = sbk;
        sbk.byName.put("\\sbknone", 0, true);
        sbk.byValue.put(0, "\\sbknone", true);
        sbk.byName.put("\\sbkcol", 1, true);
        sbk.byValue.put(1, "\\sbkcol", true);
        sbk.byName.put("\\sbkpage", 2, true);
        sbk.byValue.put(2, "\\sbkpage", true);
        sbk.byName.put("\\sbkeven", 3, true);
        sbk.byValue.put(3, "\\sbkeven", true);
        sbk.byName.put("\\sbkodd", 4, true);
        sbk.byValue.put(4, "\\sbkodd", true);

        // Values do not follow insertion order: \lineppage is 0, \linerestart is 1 and \linecont
        // is 2.
        NamedValueMap ln = new NamedValueMap(true);
        lineNumberKeywords = ln;
        ln.byName.put("\\linerestart", 1, true);
        ln.byValue.put(1, "\\linerestart", true);
        ln.byName.put("\\lineppage", 0, true);
        ln.byValue.put(0, "\\lineppage", true);
        ln.byName.put("\\linecont", 2, true);
        ln.byValue.put(2, "\\linecont", true);

        // Formats 0 to 4 are consecutive, while \pgnid stands apart at 0x39 (57).
        NamedValueMap pg = new NamedValueMap(true);
        pageNumberKeywords = pg;
        pg.byName.put("\\pgndec", 0, true);
        pg.byValue.put(0, "\\pgndec", true);
        pg.byName.put("\\pgnucrm", 1, true);
        pg.byValue.put(1, "\\pgnucrm", true);
        pg.byName.put("\\pgnlcrm", 2, true);
        pg.byValue.put(2, "\\pgnlcrm", true);
        pg.byName.put("\\pgnucltr", 3, true);
        pg.byValue.put(3, "\\pgnucltr", true);
        pg.byName.put("\\pgnlcltr", 4, true);
        pg.byValue.put(4, "\\pgnlcltr", true);
        pg.byName.put("\\pgnid", 0x39, true);
        pg.byValue.put(0x39, "\\pgnid", true);

        // Five consecutive values from 0 to 4, one for each \pgnhns word.
        NamedValueMap pgs = new NamedValueMap(true);
        pageNumberStyleKeywords = pgs;
        pgs.byName.put("\\pgnhnsh", 0, true);
        pgs.byValue.put(0, "\\pgnhnsh", true);
        pgs.byName.put("\\pgnhnsp", 1, true);
        pgs.byValue.put(1, "\\pgnhnsp", true);
        pgs.byName.put("\\pgnhnsc", 2, true);
        pgs.byValue.put(2, "\\pgnhnsc", true);
        pgs.byName.put("\\pgnhnsm", 3, true);
        pgs.byValue.put(3, "\\pgnhnsm", true);
        pgs.byName.put("\\pgnhnsn", 4, true);
        pgs.byValue.put(4, "\\pgnhnsn", true);

        // Has no entry for 0; only the two values that keywordForValue can resolve are defined.
        NamedValueMap sftb = new NamedValueMap(true);
        sectionBreakTypeKeywords = sftb;
        sftb.byName.put("\\sftnbj", 1, true);
        sftb.byValue.put(1, "\\sftnbj", true);
        sftb.byName.put("\\sftntj", 2, true);
        sftb.byValue.put(2, "\\sftntj", true);

        // \sftnrstcont is 0, \sftnrestart is 1 and \sftnrstpg is 2.
        NamedValueMap frs = new NamedValueMap(true);
        footnoteRestartKeywords = frs;
        frs.byName.put("\\sftnrstpg", 2, true);
        frs.byValue.put(2, "\\sftnrstpg", true);
        frs.byName.put("\\sftnrestart", 1, true);
        frs.byValue.put(1, "\\sftnrestart", true);
        frs.byName.put("\\sftnrstcont", 0, true);
        frs.byValue.put(0, "\\sftnrstcont", true);

        // The endnote restart table holds only 0 and 1 and has no counterpart to the footnote
        // table's value 2.
        NamedValueMap ers = new NamedValueMap(true);
        endnoteRestartKeywords = ers;
        ers.byName.put("\\saftnrestart", 1, true);
        ers.byValue.put(1, "\\saftnrestart", true);
        ers.byName.put("\\saftnrstcont", 0, true);
        ers.byValue.put(0, "\\saftnrstcont", true);

        // Values are sparse and mix decimal and hex: 0–4, 9, 0xA, 0xB, 0xE, 0x10, 0x11, 18 (0x12),
        // 0x18 (24), 25 (0x19), then 0x1A to 0x20. Each value is unique, so byValue maps it back
        // to a single word.
        NamedValueMap fnn = new NamedValueMap(true);
        footnoteNumberKeywords = fnn;
        fnn.byName.put("\\sftnnar", 0, true);
        fnn.byValue.put(0, "\\sftnnar", true);
        fnn.byName.put("\\sftnnruc", 1, true);
        fnn.byValue.put(1, "\\sftnnruc", true);
        fnn.byName.put("\\sftnnrlc", 2, true);
        fnn.byValue.put(2, "\\sftnnrlc", true);
        fnn.byName.put("\\sftnnauc", 3, true);
        fnn.byValue.put(3, "\\sftnnauc", true);
        fnn.byName.put("\\sftnnalc", 4, true);
        fnn.byValue.put(4, "\\sftnnalc", true);
        fnn.byName.put("\\sftnnchi", 9, true);
        fnn.byValue.put(9, "\\sftnnchi", true);
        fnn.byName.put("\\sftnnchosung", 25, true);
        fnn.byValue.put(25, "\\sftnnchosung", true);
        fnn.byName.put("\\sftnncnum", 18, true);
        fnn.byValue.put(18, "\\sftnncnum", true);
        fnn.byName.put("\\sftnndbnum", 0xA, true);
        fnn.byValue.put(0xA, "\\sftnndbnum", true);
        fnn.byName.put("\\sftnndbnumd", 0xB, true);
        fnn.byValue.put(0xB, "\\sftnndbnumd", true);
        fnn.byName.put("\\sftnndbnumt", 0x10, true);
        fnn.byValue.put(0x10, "\\sftnndbnumt", true);
        fnn.byName.put("\\sftnndbnumk", 0x11, true);
        fnn.byValue.put(0x11, "\\sftnndbnumk", true);
        fnn.byName.put("\\sftnndbar", 0xE, true);
        fnn.byValue.put(0xE, "\\sftnndbar", true);
        fnn.byName.put("\\sftnnganada", 0x18, true);
        fnn.byValue.put(0x18, "\\sftnnganada", true);
        fnn.byName.put("\\sftnngbnum", 0x1A, true);
        fnn.byValue.put(0x1A, "\\sftnngbnum", true);
        fnn.byName.put("\\sftnngbnumd", 0x1B, true);
        fnn.byValue.put(0x1B, "\\sftnngbnumd", true);
        fnn.byName.put("\\sftnngbnuml", 0x1C, true);
        fnn.byValue.put(0x1C, "\\sftnngbnuml", true);
        fnn.byName.put("\\sftnngbnumk", 0x1D, true);
        fnn.byValue.put(0x1D, "\\sftnngbnumk", true);
        fnn.byName.put("\\sftnnzodiac", 0x1E, true);
        fnn.byValue.put(0x1E, "\\sftnnzodiac", true);
        fnn.byName.put("\\sftnnzodiacd", 0x1F, true);
        fnn.byValue.put(0x1F, "\\sftnnzodiacd", true);
        fnn.byName.put("\\sftnnzodiacl", 0x20, true);
        fnn.byValue.put(0x20, "\\sftnnzodiacl", true);

        // Mirrors the footnote table value for value, with \saftn in place of \sftn; for example,
        // 0x1E is \sftnnzodiac there and \saftnnzodiac here.
        NamedValueMap fsn = new NamedValueMap(true);
        endnoteNumberKeywords = fsn;
        fsn.byName.put("\\saftnnar", 0, true);
        fsn.byValue.put(0, "\\saftnnar", true);
        fsn.byName.put("\\saftnnruc", 1, true);
        fsn.byValue.put(1, "\\saftnnruc", true);
        fsn.byName.put("\\saftnnrlc", 2, true);
        fsn.byValue.put(2, "\\saftnnrlc", true);
        fsn.byName.put("\\saftnnauc", 3, true);
        fsn.byValue.put(3, "\\saftnnauc", true);
        fsn.byName.put("\\saftnnalc", 4, true);
        fsn.byValue.put(4, "\\saftnnalc", true);
        fsn.byName.put("\\saftnnchi", 9, true);
        fsn.byValue.put(9, "\\saftnnchi", true);
        fsn.byName.put("\\saftnnchosung", 25, true);
        fsn.byValue.put(25, "\\saftnnchosung", true);
        fsn.byName.put("\\saftnncnum", 18, true);
        fsn.byValue.put(18, "\\saftnncnum", true);
        fsn.byName.put("\\saftnndbnum", 0xA, true);
        fsn.byValue.put(0xA, "\\saftnndbnum", true);
        fsn.byName.put("\\saftnndbnumd", 0xB, true);
        fsn.byValue.put(0xB, "\\saftnndbnumd", true);
        fsn.byName.put("\\saftnndbnumt", 0x10, true);
        fsn.byValue.put(0x10, "\\saftnndbnumt", true);
        fsn.byName.put("\\saftnndbnumk", 0x11, true);
        fsn.byValue.put(0x11, "\\saftnndbnumk", true);
        fsn.byName.put("\\saftnndbar", 0xE, true);
        fsn.byValue.put(0xE, "\\saftnndbar", true);
        fsn.byName.put("\\saftnnganada", 0x18, true);
        fsn.byValue.put(0x18, "\\saftnnganada", true);
        fsn.byName.put("\\saftnngbnum", 0x1A, true);
        fsn.byValue.put(0x1A, "\\saftnngbnum", true);
        fsn.byName.put("\\saftnngbnumd", 0x1B, true);
        fsn.byValue.put(0x1B, "\\saftnngbnumd", true);
        fsn.byName.put("\\saftnngbnuml", 0x1C, true);
        fsn.byValue.put(0x1C, "\\saftnngbnuml", true);
        fsn.byName.put("\\saftnngbnumk", 0x1D, true);
        fsn.byValue.put(0x1D, "\\saftnngbnumk", true);
        fsn.byName.put("\\saftnnzodiac", 0x1E, true);
        fsn.byValue.put(0x1E, "\\saftnnzodiac", true);
        fsn.byName.put("\\saftnnzodiacd", 0x1F, true);
        fsn.byValue.put(0x1F, "\\saftnnzodiacd", true);
        fsn.byName.put("\\saftnnzodiacl", 0x20, true);
        fsn.byValue.put(0x20, "\\saftnnzodiacl", true);

        // Four consecutive values from 0 to 3.
        NamedValueMap scl = new NamedValueMap(true);
        sectionColumnKeywords = scl;
        scl.byName.put("\\sectdefaultcl", 0, true);
        scl.byValue.put(0, "\\sectdefaultcl", true);
        scl.byName.put("\\sectspecifycl", 1, true);
        scl.byValue.put(1, "\\sectspecifycl", true);
        scl.byName.put("\\sectspecifyl", 2, true);
        scl.byValue.put(2, "\\sectspecifyl", true);
        scl.byName.put("\\sectspecifygenN", 3, true);
        scl.byValue.put(3, "\\sectspecifygenN", true);

        // Values step by 10 from 0x8D4 (2260) to 0x906 (2310) for \paperw through \margb, while
        // \gutter sits only 2 further at 0x908 (2312).
        NamedValueMap margins = new NamedValueMap(true);
        pageMarginKeywords = margins;
        margins.byName.put("\\paperw", 0x8D4, true);
        margins.byValue.put(0x8D4, "\\paperw", true);
        margins.byName.put("\\paperh", 0x8DE, true);
        margins.byValue.put(0x8DE, "\\paperh", true);
        margins.byName.put("\\margl", 0x8E8, true);
        margins.byValue.put(0x8E8, "\\margl", true);
        margins.byName.put("\\margr", 0x8F2, true);
        margins.byValue.put(0x8F2, "\\margr", true);
        margins.byName.put("\\margt", 0x8FC, true);
        margins.byValue.put(0x8FC, "\\margt", true);
        margins.byName.put("\\margb", 0x906, true);
        margins.byValue.put(0x906, "\\margb", true);
        margins.byName.put("\\gutter", 0x908, true);
        margins.byValue.put(0x908, "\\gutter", true);

        // Index order here is 0 \vertalt, 1 \vertal, 2 \vertalb, 3 \vertalc, 4 \vertalj. This
        // differs from the codes used by verticalAlignKeyword, where code 1 gives \vertalc at
        // index 3.
        verticalAlignKeywords = new Key("\\vertalt", "\\vertal", "\\vertalb", "\\vertalc", "\\vertalj");
    }
}
