package app.document;

import app.render.NamedValueMap;

/**
 * Static two-way tables between names and integer codes, one NamedValueMap per setting. Every
 * entry is added to byName and to byValue with the same pair, so looking a name up to its code and
 * back gives the same name.
 */
public final class NoteFormats {
    /**
     * Four names, coded 0 to 3.
     */
    public static NamedValueMap endnoteLocations;

    /**
     * Same codes as endnoteLocations, each name having an extra "a" after the backslash.
     */
    public static NamedValueMap autoEndnoteLocations;

    /**
     * Three names, coded 0 to 2. The auto counterpart has no name for code 2.
     */
    public static NamedValueMap footnoteRestarts;

    public static NamedValueMap autoFootnoteRestarts;

    /**
     * Codes are not contiguous. Only 0 to 4, 9 to 11, 14, 16 to 18 and 24 to 32 are used, and any
     * other code has no name here.
     */
    public static NamedValueMap footnoteNumberFormats;

    /**
     * Mirrors footnoteNumberFormats code for code.
     */
    public static NamedValueMap autoFootnoteNumberFormats;

    /**
     * Two names, coded 0 and 1.
     */
    public static NamedValueMap compressionModes;

    /**
     * Seven four-character names, coded 1 to 7.
     */
    public static NamedValueMap codeUnitMarkers;

    static {
        // All maps are created before any entry is added, so every block below finds its map
        // already constructed.
        endnoteLocations = new NamedValueMap(true);
        autoEndnoteLocations = new NamedValueMap(true);
        footnoteRestarts = new NamedValueMap(true);
        autoFootnoteRestarts = new NamedValueMap(true);
        footnoteNumberFormats = new NamedValueMap(true);
        autoFootnoteNumberFormats = new NamedValueMap(true);
        compressionModes = new NamedValueMap(true);
        codeUnitMarkers = new NamedValueMap(true);

        // Each block copies the static field into a local that shares its name or a numbered
        // variant, so every local refers to the same shared map. A new name must go into byName
        // and byValue together, or lookups work in one direction only.
        NamedValueMap endnoteLocations = NoteFormats.endnoteLocations;
        endnoteLocations.byName.add("\\endnotes", 0, true);
        endnoteLocations.byValue.add(0, "\\endnotes", true);

        NamedValueMap endnoteLocations1 = NoteFormats.endnoteLocations;
        endnoteLocations1.byName.add("\\enddoc", 3, true);
        endnoteLocations1.byValue.add(3, "\\enddoc", true);

        NamedValueMap endnoteLocations2 = NoteFormats.endnoteLocations;
        endnoteLocations2.byName.add("\\ftntj", 2, true);
        endnoteLocations2.byValue.add(2, "\\ftntj", true);

        NamedValueMap endnoteLocations3 = NoteFormats.endnoteLocations;
        endnoteLocations3.byName.add("\\ftnbj", 1, true);
        endnoteLocations3.byValue.add(1, "\\ftnbj", true);


        NamedValueMap autoEndnoteLocations = NoteFormats.autoEndnoteLocations;
        autoEndnoteLocations.byName.add("\\aendnotes", 0, true);
        autoEndnoteLocations.byValue.add(0, "\\aendnotes", true);

        NamedValueMap autoEndnoteLocations1 = NoteFormats.autoEndnoteLocations;
        autoEndnoteLocations1.byName.add("\\aenddoc", 3, true);
        autoEndnoteLocations1.byValue.add(3, "\\aenddoc", true);

        NamedValueMap autoEndnoteLocations2 = NoteFormats.autoEndnoteLocations;
        autoEndnoteLocations2.byName.add("\\aftntj", 2, true);
        autoEndnoteLocations2.byValue.add(2, "\\aftntj", true);

        NamedValueMap autoEndnoteLocations3 = NoteFormats.autoEndnoteLocations;
        autoEndnoteLocations3.byName.add("\\aftnbj", 1, true);
        autoEndnoteLocations3.byValue.add(1, "\\aftnbj", true);


        NamedValueMap footnoteRestarts1 = footnoteRestarts;
        footnoteRestarts1.byName.add("\\ftnrstpg", 2, true);
        footnoteRestarts1.byValue.add(2, "\\ftnrstpg", true);

        NamedValueMap footnoteRestarts2 = footnoteRestarts;
        footnoteRestarts2.byName.add("\\ftnrestart", 1, true);
        footnoteRestarts2.byValue.add(1, "\\ftnrestart", true);

        NamedValueMap footnoteRestarts3 = footnoteRestarts;
        footnoteRestarts3.byName.add("\\ftnrstcont", 0, true);
        footnoteRestarts3.byValue.add(0, "\\ftnrstcont", true);


        NamedValueMap autoFootnoteRestarts = NoteFormats.autoFootnoteRestarts;
        autoFootnoteRestarts.byName.add("\\aftnrestart", 1, true);
        autoFootnoteRestarts.byValue.add(1, "\\aftnrestart", true);

        NamedValueMap autoFootnoteRestarts1 = NoteFormats.autoFootnoteRestarts;
        autoFootnoteRestarts1.byName.add("\\aftnrstcont", 0, true);
        autoFootnoteRestarts1.byValue.add(0, "\\aftnrstcont", true);


        // Entries are registered out of numeric order: 9 comes before 25, and 25 before 18.
        NamedValueMap footnoteNumberFormats = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats.byName.add("\\ftnnar", 0, true);
        footnoteNumberFormats.byValue.add(0, "\\ftnnar", true);

        NamedValueMap footnoteNumberFormats1 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats1.byName.add("\\ftnnruc", 1, true);
        footnoteNumberFormats1.byValue.add(1, "\\ftnnruc", true);

        NamedValueMap footnoteNumberFormats2 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats2.byName.add("\\ftnnrlc", 2, true);
        footnoteNumberFormats2.byValue.add(2, "\\ftnnrlc", true);

        NamedValueMap footnoteNumberFormats3 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats3.byName.add("\\ftnnauc", 3, true);
        footnoteNumberFormats3.byValue.add(3, "\\ftnnauc", true);

        NamedValueMap footnoteNumberFormats4 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats4.byName.add("\\ftnnalc", 4, true);
        footnoteNumberFormats4.byValue.add(4, "\\ftnnalc", true);

        NamedValueMap footnoteNumberFormats5 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats5.byName.add("\\ftnnchi", 9, true);
        footnoteNumberFormats5.byValue.add(9, "\\ftnnchi", true);

        NamedValueMap footnoteNumberFormats6 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats6.byName.add("\\ftnnchosung", 25, true);
        footnoteNumberFormats6.byValue.add(25, "\\ftnnchosung", true);

        NamedValueMap footnoteNumberFormats7 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats7.byName.add("\\ftnncnum", 18, true);
        footnoteNumberFormats7.byValue.add(18, "\\ftnncnum", true);

        NamedValueMap footnoteNumberFormats8 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats8.byName.add("\\ftnndbnum", 10, true);
        footnoteNumberFormats8.byValue.add(10, "\\ftnndbnum", true);

        NamedValueMap footnoteNumberFormats9 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats9.byName.add("\\ftnndbnumd", 11, true);
        footnoteNumberFormats9.byValue.add(11, "\\ftnndbnumd", true);

        NamedValueMap footnoteNumberFormats10 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats10.byName.add("\\ftnndbnumt", 16, true);
        footnoteNumberFormats10.byValue.add(16, "\\ftnndbnumt", true);

        NamedValueMap footnoteNumberFormats11 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats11.byName.add("\\ftnndbnumk", 17, true);
        footnoteNumberFormats11.byValue.add(17, "\\ftnndbnumk", true);

        NamedValueMap footnoteNumberFormats12 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats12.byName.add("\\ftnndbar", 14, true);
        footnoteNumberFormats12.byValue.add(14, "\\ftnndbar", true);

        NamedValueMap footnoteNumberFormats13 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats13.byName.add("\\ftnnganada", 24, true);
        footnoteNumberFormats13.byValue.add(24, "\\ftnnganada", true);

        NamedValueMap footnoteNumberFormats14 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats14.byName.add("\\ftnngbnum", 26, true);
        footnoteNumberFormats14.byValue.add(26, "\\ftnngbnum", true);

        NamedValueMap footnoteNumberFormats15 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats15.byName.add("\\ftnngbnumd", 27, true);
        footnoteNumberFormats15.byValue.add(27, "\\ftnngbnumd", true);

        NamedValueMap footnoteNumberFormats16 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats16.byName.add("\\ftnngbnuml", 28, true);
        footnoteNumberFormats16.byValue.add(28, "\\ftnngbnuml", true);

        NamedValueMap footnoteNumberFormats17 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats17.byName.add("\\ftnngbnumk", 29, true);
        footnoteNumberFormats17.byValue.add(29, "\\ftnngbnumk", true);

        NamedValueMap footnoteNumberFormats18 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats18.byName.add("\\ftnnzodiac", 30, true);
        footnoteNumberFormats18.byValue.add(30, "\\ftnnzodiac", true);

        NamedValueMap footnoteNumberFormats19 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats19.byName.add("\\ftnnzodiacd", 31, true);
        footnoteNumberFormats19.byValue.add(31, "\\ftnnzodiacd", true);

        NamedValueMap footnoteNumberFormats20 = NoteFormats.footnoteNumberFormats;
        footnoteNumberFormats20.byName.add("\\ftnnzodiacl", 32, true);
        footnoteNumberFormats20.byValue.add(32, "\\ftnnzodiacl", true);


        // Each name is the matching footnoteNumberFormats name with "a" after the backslash,
        // paired with the same code. Keep both lists in step when adding a format.
        NamedValueMap autoFootnoteNumberFormats = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats.byName.add("\\aftnnar", 0, true);
        autoFootnoteNumberFormats.byValue.add(0, "\\aftnnar", true);

        NamedValueMap autoFootnoteNumberFormats1 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats1.byName.add("\\aftnnruc", 1, true);
        autoFootnoteNumberFormats1.byValue.add(1, "\\aftnnruc", true);

        NamedValueMap autoFootnoteNumberFormats2 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats2.byName.add("\\aftnnrlc", 2, true);
        autoFootnoteNumberFormats2.byValue.add(2, "\\aftnnrlc", true);

        NamedValueMap autoFootnoteNumberFormats3 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats3.byName.add("\\aftnnauc", 3, true);
        autoFootnoteNumberFormats3.byValue.add(3, "\\aftnnauc", true);

        NamedValueMap autoFootnoteNumberFormats4 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats4.byName.add("\\aftnnalc", 4, true);
        autoFootnoteNumberFormats4.byValue.add(4, "\\aftnnalc", true);

        NamedValueMap autoFootnoteNumberFormats5 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats5.byName.add("\\aftnnchi", 9, true);
        autoFootnoteNumberFormats5.byValue.add(9, "\\aftnnchi", true);

        NamedValueMap autoFootnoteNumberFormats6 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats6.byName.add("\\aftnnchosung", 25, true);
        autoFootnoteNumberFormats6.byValue.add(25, "\\aftnnchosung", true);

        NamedValueMap autoFootnoteNumberFormats7 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats7.byName.add("\\aftnncnum", 18, true);
        autoFootnoteNumberFormats7.byValue.add(18, "\\aftnncnum", true);

        NamedValueMap autoFootnoteNumberFormats8 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats8.byName.add("\\aftnndbnum", 10, true);
        autoFootnoteNumberFormats8.byValue.add(10, "\\aftnndbnum", true);

        NamedValueMap autoFootnoteNumberFormats9 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats9.byName.add("\\aftnndbnumd", 11, true);
        autoFootnoteNumberFormats9.byValue.add(11, "\\aftnndbnumd", true);

        NamedValueMap autoFootnoteNumberFormats10 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats10.byName.add("\\aftnndbnumt", 16, true);
        autoFootnoteNumberFormats10.byValue.add(16, "\\aftnndbnumt", true);

        NamedValueMap autoFootnoteNumberFormats11 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats11.byName.add("\\aftnndbnumk", 17, true);
        autoFootnoteNumberFormats11.byValue.add(17, "\\aftnndbnumk", true);

        NamedValueMap autoFootnoteNumberFormats12 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats12.byName.add("\\aftnndbar", 14, true);
        autoFootnoteNumberFormats12.byValue.add(14, "\\aftnndbar", true);

        NamedValueMap autoFootnoteNumberFormats13 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats13.byName.add("\\aftnnganada", 24, true);
        autoFootnoteNumberFormats13.byValue.add(24, "\\aftnnganada", true);

        NamedValueMap autoFootnoteNumberFormats14 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats14.byName.add("\\aftnngbnum", 26, true);
        autoFootnoteNumberFormats14.byValue.add(26, "\\aftnngbnum", true);

        NamedValueMap autoFootnoteNumberFormats15 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats15.byName.add("\\aftnngbnumd", 27, true);
        autoFootnoteNumberFormats15.byValue.add(27, "\\aftnngbnumd", true);

        NamedValueMap autoFootnoteNumberFormats16 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats16.byName.add("\\aftnngbnuml", 28, true);
        autoFootnoteNumberFormats16.byValue.add(28, "\\aftnngbnuml", true);

        NamedValueMap autoFootnoteNumberFormats17 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats17.byName.add("\\aftnngbnumk", 29, true);
        autoFootnoteNumberFormats17.byValue.add(29, "\\aftnngbnumk", true);

        NamedValueMap autoFootnoteNumberFormats18 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats18.byName.add("\\aftnnzodiac", 30, true);
        autoFootnoteNumberFormats18.byValue.add(30, "\\aftnnzodiac", true);

        NamedValueMap autoFootnoteNumberFormats19 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats19.byName.add("\\aftnnzodiacd", 31, true);
        autoFootnoteNumberFormats19.byValue.add(31, "\\aftnnzodiacd", true);

        NamedValueMap autoFootnoteNumberFormats20 = NoteFormats.autoFootnoteNumberFormats;
        autoFootnoteNumberFormats20.byName.add("\\aftnnzodiacl", 32, true);
        autoFootnoteNumberFormats20.byValue.add(32, "\\aftnnzodiacl", true);


        NamedValueMap compressionModes = NoteFormats.compressionModes;
        compressionModes.byName.add("\\jexpand", 0, true);
        compressionModes.byValue.add(0, "\\jexpand", true);

        NamedValueMap compressionModes1 = NoteFormats.compressionModes;
        compressionModes1.byName.add("\\jcompress", 1, true);
        compressionModes1.byValue.add(1, "\\jcompress", true);


        // Code 6 is the only all-zero name. Codes 1 to 5 and 7 all begin with "f".
        NamedValueMap codeUnitMarkers = NoteFormats.codeUnitMarkers;
        codeUnitMarkers.byName.add("0000", 6, true);
        codeUnitMarkers.byValue.add(6, "0000", true);

        NamedValueMap codeUnitMarkers1 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers1.byName.add("feff", 1, true);
        codeUnitMarkers1.byValue.add(1, "feff", true);

        NamedValueMap codeUnitMarkers2 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers2.byName.add("fdff", 2, true);
        codeUnitMarkers2.byValue.add(2, "fdff", true);

        NamedValueMap codeUnitMarkers3 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers3.byName.add("faff", 3, true);
        codeUnitMarkers3.byValue.add(3, "faff", true);

        NamedValueMap codeUnitMarkers4 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers4.byName.add("fbff", 4, true);
        codeUnitMarkers4.byValue.add(4, "fbff", true);

        NamedValueMap codeUnitMarkers5 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers5.byName.add("ffff", 5, true);
        codeUnitMarkers5.byValue.add(5, "ffff", true);

        NamedValueMap codeUnitMarkers6 = NoteFormats.codeUnitMarkers;
        codeUnitMarkers6.byName.add("fcff", 7, true);
        codeUnitMarkers6.byValue.add(7, "fcff", true);
    }

    /**
     * All members are static, so an instance carries no state.
     */
    public NoteFormats() {
    }

    /**
     * Looks names up in endnoteLocations only. A null argument returns null, and a non-Integer
     * argument fails the cast with ClassCastException.
     */
    public static String formatNumber(Object value) {
        if (value == null) {
            return null;
        }

        return endnoteLocations.nameOf((Integer) value);
    }
}
