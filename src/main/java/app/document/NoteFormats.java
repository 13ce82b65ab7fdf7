/*
 * Sets up, at class load, eight two-way lookup tables between small integer codes and names, which
 * are backslash control words in seven tables and four-character strings in the last. Each pairing
 * is written twice, name to number in byName and number to name in byValue, so either direction
 * can be looked up. The two puts must stay in step, or one direction will miss the entry. Other
 * code reads the maps directly as public static fields, and formatNumber offers a null-tolerant
 * reverse lookup against the endnote location table.
 */
package app.document;

import app.render.NamedValueMap;

/**
 * Every field is assigned in the static block below, which the JVM runs before any other code can
 * read the fields through this class.
 */
public final class NoteFormats {
    /**
     * Endnote placement codes 0 to 3, each used once: \endnotes is 0, \ftnbj 1, \ftntj 2 and
     * \enddoc 3.
     */
    public static NamedValueMap endnoteLocations;

    /**
     * Uses the same codes as endnoteLocations, with each control word taking an a after the
     * backslash; for example, \aenddoc is 3.
     */
    public static NamedValueMap autoEndnoteLocations;

    /**
     * Restart codes 0 to 2: \ftnrstcont is 0, \ftnrestart 1 and \ftnrstpg 2.
     */
    public static NamedValueMap footnoteRestarts;

    /**
     * Holds only codes 0 and 1; unlike footnoteRestarts, it has no pairing for 2.
     */
    public static NamedValueMap autoFootnoteRestarts;

    /**
     * Holds 21 codes with gaps: 0 to 4, 9 to 11, 14, 16 to 18 and 24 to 32 are used, while 5 to 8,
     * 12, 13, 15 and 19 to 23 have no control word.
     */
    public static NamedValueMap footnoteNumberFormats;

    /**
     * Uses the same 21 codes as footnoteNumberFormats, with an a after each backslash, so
     * \aftnnchi and \ftnnchi are both 9.
     */
    public static NamedValueMap autoFootnoteNumberFormats;

    /**
     * Holds two entries: \jexpand is 0 and \jcompress is 1.
     */
    public static NamedValueMap compressionModes;

    /**
     * Holds seven four-character strings without a backslash, paired with codes 1 to 7; no string
     * maps to 0.
     */
    public static NamedValueMap codeUnitMarkers;

    static {
        // All eight maps are created before any alias below is taken; if these lines came after
        // the aliases, the locals would hold null and the first put would throw.
        endnoteLocations = new NamedValueMap(true);
        autoEndnoteLocations = new NamedValueMap(true);
        footnoteRestarts = new NamedValueMap(true);
        autoFootnoteRestarts = new NamedValueMap(true);
        footnoteNumberFormats = new NamedValueMap(true);
        autoFootnoteNumberFormats = new NamedValueMap(true);
        compressionModes = new NamedValueMap(true);
        codeUnitMarkers = new NamedValueMap(true);

        // This local shadows the static field of the same name for the rest of the block, which is
        // why the right-hand side must be qualified with NoteFormats. The numbered locals that
        // follow are further aliases of this same map, so all four entries land in one object.
        NamedValueMap endnoteLocations = NoteFormats.endnoteLocations;
        // The Java literal \\endnotes is the text \endnotes with a single backslash; byName and
        // byValue receive the same pair in opposite directions.
        endnoteLocations.byName.put("\\endnotes", 0, true);
        endnoteLocations.byValue.put(0, "\\endnotes", true);

        // Another alias of the same map, not a new table.
        NamedValueMap endnoteLocations1 = NoteFormats.endnoteLocations;
        endnoteLocations1.byName.put("\\enddoc", 3, true);
        endnoteLocations1.byValue.put(3, "\\enddoc", true);

        NamedValueMap endnoteLocations2 = NoteFormats.endnoteLocations;
        endnoteLocations2.byName.put("\\ftntj", 2, true);
        endnoteLocations2.byValue.put(2, "\\ftntj", true);

        NamedValueMap endnoteLocations3 = NoteFormats.endnoteLocations;
        endnoteLocations3.byName.put("\\ftnbj", 1, true);
        endnoteLocations3.byValue.put(1, "\\ftnbj", true);


        // This local also shadows its field, so later uses of the name in this block mean the
        // local, which refers to the same map.
        NamedValueMap autoEndnoteLocations = NoteFormats.autoEndnoteLocations;
        autoEndnoteLocations.byName.put("\\aendnotes", 0, true);
        autoEndnoteLocations.byValue.put(0, "\\aendnotes", true);

        NamedValueMap autoEndnoteLocations1 = NoteFormats.autoEndnoteLocations;
        autoEndnoteLocations1.byName.put("\\aenddoc", 3, true);
        autoEndnoteLocations1.byValue.put(3, "\\aenddoc", true);

        NamedValueMap autoEndnoteLocations2 = NoteFormats.autoEndnoteLocations;
        autoEndnoteLocations2.byName.put("\\aftntj", 2, true);
        autoEndnoteLocations2.byValue.put(2, "\\aftntj", true);

        NamedValueMap autoEndnoteLocations3 = NoteFormats.autoEndnoteLocations;
        autoEndnoteLocations3.byName.put("\\aftnbj", 1, true);
        autoEndnoteLocations3.byValue.put(1, "\\aftnbj", true);


        // No local named footnoteRestarts is declared, so the plain name here still means the
        // static field.
        NamedValueMap footnoteRestarts1 = footnoteRestarts;
        footnoteRestarts1.byName.put("\\ftnrstpg", 2, true);
        footnoteRestarts1.byValue.put(2, "\\ftnrstpg", true);

        NamedValueMap footnoteRestarts2 = footnoteRestarts;
        footnoteRestarts2.byName.put("\\ftnrestart", 1, true);
        footnoteRestarts2.byValue.put(1, "\\ftnrestart", true);

        NamedValueMap footnoteRestarts3 = footnoteRestarts;
        footnoteRestarts3.byName.put("\\ftnrstcont", 0, true);
        footnoteRestarts3.byValue.put(0, "\\ftnrstcont", true);


        NamedValueMap autoFootnoteRestarts = NoteFormats.autoFootnoteRestarts;
        autoFootnoteRestarts.byName.put("\\aftnrestart", 1, true);
        autoFootnoteRestarts.byValue.put(1, "\\aftnrestart", true);

        NamedValueMap autoFootnoteRestarts1 = NoteFormats.autoFootnoteRestarts;
        autoFootnoteRestarts1.byName.put("\\aftnrstcont", 0, true);
        autoFootnoteRestarts1.byValue.put(0, "\\aftnrstcont", true);


        // Entries are not added in code order, for example 9, then 25, then 18; each code is given
        // explicitly, so reordering these blocks does not change any number.
        NamedValueMap footnoteNumberFormats = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats.byName.put("\\ftnnar", 0, true);
        footnoteNumberFormats.byValue.put(0, "\\ftnnar", true);

        NamedValueMap footnoteNumberFormats1 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats1.byName.put("\\ftnnruc", 1, true);
        footnoteNumberFormats1.byValue.put(1, "\\ftnnruc", true);

        NamedValueMap footnoteNumberFormats2 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats2.byName.put("\\ftnnrlc", 2, true);
        footnoteNumberFormats2.byValue.put(2, "\\ftnnrlc", true);

        NamedValueMap footnoteNumberFormats3 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats3.byName.put("\\ftnnauc", 3, true);
        footnoteNumberFormats3.byValue.put(3, "\\ftnnauc", true);

        NamedValueMap footnoteNumberFormats4 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats4.byName.put("\\ftnnalc", 4, true);
        footnoteNumberFormats4.byValue.put(4, "\\ftnnalc", true);

        NamedValueMap footnoteNumberFormats5 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats5.byName.put("\\ftnnchi", 9, true);
        footnoteNumberFormats5.byValue.put(9, "\\ftnnchi", true);

        NamedValueMap footnoteNumberFormats6 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats6.byName.put("\\ftnnchosung", 25, true);
        footnoteNumberFormats6.byValue.put(25, "\\ftnnchosung", true);

        NamedValueMap footnoteNumberFormats7 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats7.byName.put("\\ftnncnum", 18, true);
        footnoteNumberFormats7.byValue.put(18, "\\ftnncnum", true);

        NamedValueMap footnoteNumberFormats8 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats8.byName.put("\\ftnndbnum", 10, true);
        footnoteNumberFormats8.byValue.put(10, "\\ftnndbnum", true);

        NamedValueMap footnoteNumberFormats9 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats9.byName.put("\\ftnndbnumd", 11, true);
        footnoteNumberFormats9.byValue.put(11, "\\ftnndbnumd", true);

        NamedValueMap footnoteNumberFormats10 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats10.byName.put("\\ftnndbnumt", 16, true);
        footnoteNumberFormats10.byValue.put(16, "\\ftnndbnumt", true);

        NamedValueMap footnoteNumberFormats11 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats11.byName.put("\\ftnndbnumk", 17, true);
        footnoteNumberFormats11.byValue.put(17, "\\ftnndbnumk", true);

        NamedValueMap footnoteNumberFormats12 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats12.byName.put("\\ftnndbar", 14, true);
        footnoteNumberFormats12.byValue.put(14, "\\ftnndbar", true);

        NamedValueMap footnoteNumberFormats13 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats13.byName.put("\\ftnnganada", 24, true);
        footnoteNumberFormats13.byValue.put(24, "\\ftnnganada", true);

        NamedValueMap footnoteNumberFormats14 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats14.byName.put("\\ftnngbnum", 26, true);
        footnoteNumberFormats14.byValue.put(26, "\\ftnngbnum", true);

        NamedValueMap footnoteNumberFormats15 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats15.byName.put("\\ftnngbnumd", 27, true);
        footnoteNumberFormats15.byValue.put(27, "\\ftnngbnumd", true);

        NamedValueMap footnoteNumberFormats16 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats16.byName.put("\\ftnngbnuml", 28, true);
        footnoteNumberFormats16.byValue.put(28, "\\ftnngbnuml", true);

        NamedValueMap footnoteNumberFormats17 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats17.byName.put("\\ftnngbnumk", 29, true);
        footnoteNumberFormats17.byValue.put(29, "\\ftnngbnumk", true);

        NamedValueMap footnoteNumberFormats18 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats18.byName.put("\\ftnnzodiac", 30, true);
        footnoteNumberFormats18.byValue.put(30, "\\ftnnzodiac", true);

        NamedValueMap footnoteNumberFormats19 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats19.byName.put("\\ftnnzodiacd", 31, true);
        footnoteNumberFormats19.byValue.put(31, "\\ftnnzodiacd", true);

        NamedValueMap footnoteNumberFormats20 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats20.byName.put("\\ftnnzodiacl", 32, true);
        footnoteNumberFormats20.byValue.put(32, "\\ftnnzodiacl", true);


        // Each block here mirrors the footnoteNumberFormats block with the same code; a format
        // added to one list needs its a-prefixed partner here to keep the two tables aligned.
        NamedValueMap autoFootnoteNumberFormats = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats.byName.put("\\aftnnar", 0, true);
        autoFootnoteNumberFormats.byValue.put(0, "\\aftnnar", true);

        NamedValueMap autoFootnoteNumberFormats1 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats1.byName.put("\\aftnnruc", 1, true);
        autoFootnoteNumberFormats1.byValue.put(1, "\\aftnnruc", true);

        NamedValueMap autoFootnoteNumberFormats2 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats2.byName.put("\\aftnnrlc", 2, true);
        autoFootnoteNumberFormats2.byValue.put(2, "\\aftnnrlc", true);

        NamedValueMap autoFootnoteNumberFormats3 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats3.byName.put("\\aftnnauc", 3, true);
        autoFootnoteNumberFormats3.byValue.put(3, "\\aftnnauc", true);

        NamedValueMap autoFootnoteNumberFormats4 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats4.byName.put("\\aftnnalc", 4, true);
        autoFootnoteNumberFormats4.byValue.put(4, "\\aftnnalc", true);

        NamedValueMap autoFootnoteNumberFormats5 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats5.byName.put("\\aftnnchi", 9, true);
        autoFootnoteNumberFormats5.byValue.put(9, "\\aftnnchi", true);

        NamedValueMap autoFootnoteNumberFormats6 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats6.byName.put("\\aftnnchosung", 25, true);
        autoFootnoteNumberFormats6.byValue.put(25, "\\aftnnchosung", true);

        NamedValueMap autoFootnoteNumberFormats7 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats7.byName.put("\\aftnncnum", 18, true);
        autoFootnoteNumberFormats7.byValue.put(18, "\\aftnncnum", true);

        NamedValueMap autoFootnoteNumberFormats8 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats8.byName.put("\\aftnndbnum", 10, true);
        autoFootnoteNumberFormats8.byValue.put(10, "\\aftnndbnum", true);

        NamedValueMap autoFootnoteNumberFormats9 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats9.byName.put("\\aftnndbnumd", 11, true);
        autoFootnoteNumberFormats9.byValue.put(11, "\\aftnndbnumd", true);

        NamedValueMap autoFootnoteNumberFormats10 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats10.byName.put("\\aftnndbnumt", 16, true);
        autoFootnoteNumberFormats10.byValue.put(16, "\\aftnndbnumt", true);

        NamedValueMap autoFootnoteNumberFormats11 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats11.byName.put("\\aftnndbnumk", 17, true);
        autoFootnoteNumberFormats11.byValue.put(17, "\\aftnndbnumk", true);

        NamedValueMap autoFootnoteNumberFormats12 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats12.byName.put("\\aftnndbar", 14, true);
        autoFootnoteNumberFormats12.byValue.put(14, "\\aftnndbar", true);

        NamedValueMap autoFootnoteNumberFormats13 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats13.byName.put("\\aftnnganada", 24, true);
        autoFootnoteNumberFormats13.byValue.put(24, "\\aftnnganada", true);

        NamedValueMap autoFootnoteNumberFormats14 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats14.byName.put("\\aftnngbnum", 26, true);
        autoFootnoteNumberFormats14.byValue.put(26, "\\aftnngbnum", true);

        NamedValueMap autoFootnoteNumberFormats15 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats15.byName.put("\\aftnngbnumd", 27, true);
        autoFootnoteNumberFormats15.byValue.put(27, "\\aftnngbnumd", true);

        NamedValueMap autoFootnoteNumberFormats16 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats16.byName.put("\\aftnngbnuml", 28, true);
        autoFootnoteNumberFormats16.byValue.put(28, "\\aftnngbnuml", true);

        NamedValueMap autoFootnoteNumberFormats17 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats17.byName.put("\\aftnngbnumk", 29, true);
        autoFootnoteNumberFormats17.byValue.put(29, "\\aftnngbnumk", true);

        NamedValueMap autoFootnoteNumberFormats18 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats18.byName.put("\\aftnnzodiac", 30, true);
        autoFootnoteNumberFormats18.byValue.put(30, "\\aftnnzodiac", true);

        NamedValueMap autoFootnoteNumberFormats19 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats19.byName.put("\\aftnnzodiacd", 31, true);
        autoFootnoteNumberFormats19.byValue.put(31, "\\aftnnzodiacd", true);

        NamedValueMap autoFootnoteNumberFormats20 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats20.byName.put("\\aftnnzodiacl", 32, true);
        autoFootnoteNumberFormats20.byValue.put(32, "\\aftnnzodiacl", true);


        // Like the earlier locals, this shadows the field for the rest of the block while pointing
        // at the same map.
        NamedValueMap compressionModes = NoteFormats.compressionModes;
        compressionModes.byName.put("\\jexpand", 0, true);
        compressionModes.byValue.put(0, "\\jexpand", true);

        NamedValueMap compressionModes1 = NoteFormats.compressionModes;
        compressionModes1.byName.put("\\jcompress", 1, true);
        compressionModes1.byValue.put(1, "\\jcompress", true);


        // These names carry no backslash and are compared as plain four-character strings; 0000 is
        // registered first but takes code 6.
        NamedValueMap codeUnitMarkers = NoteFormats.codeUnitMarkers;
        codeUnitMarkers.byName.put("0000", 6, true);
        codeUnitMarkers.byValue.put(6, "0000", true);

        NamedValueMap codeUnitMarkers1 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers1.byName.put("feff", 1, true);
        codeUnitMarkers1.byValue.put(1, "feff", true);

        NamedValueMap codeUnitMarkers2 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers2.byName.put("fdff", 2, true);
        codeUnitMarkers2.byValue.put(2, "fdff", true);

        NamedValueMap codeUnitMarkers3 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers3.byName.put("faff", 3, true);
        codeUnitMarkers3.byValue.put(3, "faff", true);

        NamedValueMap codeUnitMarkers4 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers4.byName.put("fbff", 4, true);
        codeUnitMarkers4.byValue.put(4, "fbff", true);

        NamedValueMap codeUnitMarkers5 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers5.byName.put("ffff", 5, true);
        codeUnitMarkers5.byValue.put(5, "ffff", true);

        // With fcff at 7, each of the codes 1 to 7 in this table is used exactly once.
        NamedValueMap codeUnitMarkers6 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers6.byName.put("fcff", 7, true);
        codeUnitMarkers6.byValue.put(7, "fcff", true);
    }

    /**
     * An instance carries no fields; everything useful is reached through the static members.
     */
    public NoteFormats() {
    }

    /**
     * Returns null for a null argument without touching any table; any other argument must be an
     * Integer, because the cast throws ClassCastException otherwise.
     */
    public static String formatNumber(Object value) {
        if (value == null) {
            return null;
        }

        // Looks the code up in endnoteLocations only, so 3 yields \enddoc; what nameOf returns for
        // an unpaired code such as 7 is decided by NamedValueMap.
        return endnoteLocations.nameOf((Integer) value);
    }
}
