/*
 * Builds static maps that pair option names with integer codes for scaling, document types,
 * compression, markup, HTML versions, style properties, insert positions, numbering formats, edit
 * permissions and navigation. All of them are filled once in the static initializer, before any
 * caller can read them. viewModes holds six view mode names as a Key. Two helpers turn values into
 * text or text into values: viewModeName names a view id, and parseValue reads either a
 * style-property name or a number.
 */
package app.document;

import app.render.Key;
import app.render.NamedValueMap;
import app.render.NumberFormatter;

/**
 * Static two-way lookup tables between option names and integer values. Every entry is written to
 * both byName and byValue, and a lookup in either direction needs both writes.
 */
public final class DocOptions {
    public static NamedValueMap markupOptions = new NamedValueMap(true);
    public static NamedValueMap compressionOptions = new NamedValueMap(true);
    public static NamedValueMap scalingOptions = new NamedValueMap(true);
    public static NamedValueMap documentTypes = new NamedValueMap(true);
    public static NamedValueMap htmlVersions = new NamedValueMap(true);
    public static NamedValueMap styleProperties = new NamedValueMap(true);
    public static NamedValueMap insertPositions = new NamedValueMap(true);
    public static NamedValueMap numberingFormats = new NamedValueMap(true);
    public static NamedValueMap editPermissions = new NamedValueMap(true);
    public static NamedValueMap navigationDirections = new NamedValueMap(true);
    public static final Key viewModes;

    static {
        // Codes do not follow the order of registration, so reading a code from the order of the
        // puts is unreliable; in the compression map, for example, doNotCompress is registered
        // last but takes 0.
        NamedValueMap scaling = scalingOptions;
        scaling.byName.put("none", 0, true);
        scaling.byValue.put(0, "none", true);
        scaling.byName.put("fullPage", 1, true);
        scaling.byValue.put(1, "fullPage", true);
        scaling.byName.put("bestFit", 2, true);
        scaling.byValue.put(2, "bestFit", true);
        scaling.byName.put("textFit", 3, true);
        scaling.byValue.put(3, "textFit", true);
        NamedValueMap docTypes = documentTypes;
        docTypes.byName.put("letter", 1, true);
        docTypes.byValue.put(1, "letter", true);
        docTypes.byName.put("eMail", 2, true);
        docTypes.byValue.put(2, "eMail", true);
        NamedValueMap compression = compressionOptions;
        compression.byName.put("compressPunctuation", 1, true);
        compression.byValue.put(1, "compressPunctuation", true);
        compression.byName.put("compressPunctuationAndJapaneseKana", 2, true);
        compression.byValue.put(2, "compressPunctuationAndJapaneseKana", true);
        compression.byName.put("doNotCompress", 0, true);
        compression.byValue.put(0, "doNotCompress", true);
        NamedValueMap markup = markupOptions;
        markup.byName.put("trackedChanges", 0, true);
        markup.byValue.put(0, "trackedChanges", true);
        markup.byName.put("comments", 1, true);
        markup.byValue.put(1, "comments", true);
        markup.byName.put("forms", 2, true);
        markup.byValue.put(2, "forms", true);
        markup.byName.put("readOnly", 3, true);
        markup.byValue.put(3, "readOnly", true);
        // The markup "none" entry is the only negative code in any of these maps.
        markup.byName.put("none", -1, true);
        markup.byValue.put(-1, "none", true);
        NamedValueMap html = htmlVersions;
        // HTML version codes run from 1 to 4 with no entry for 0.
        html.byName.put("W3C XHTML+CSS1", 1, true);
        html.byValue.put(1, "W3C XHTML+CSS1", true);
        html.byName.put("W3C HTML4+CSS1", 2, true);
        html.byValue.put(2, "W3C HTML4+CSS1", true);
        html.byName.put("W3C XHTML+CSS2", 3, true);
        html.byValue.put(3, "W3C XHTML+CSS2", true);
        html.byName.put("W3C HTML4+CSS2", 4, true);
        html.byValue.put(4, "W3C HTML4+CSS2", true);
        NamedValueMap style = styleProperties;
        // Style property codes run from 0 to 5 but are registered out of order; "default" takes 2,
        // the same number parseValue passes as its second argument.
        style.byName.put("basedOn", 4, true);
        style.byValue.put(4, "basedOn", true);
        style.byName.put("font", 3, true);
        style.byValue.put(3, "font", true);
        style.byName.put("name", 0, true);
        style.byValue.put(0, "name", true);
        style.byName.put("priority", 1, true);
        style.byValue.put(1, "priority", true);
        style.byName.put("type", 5, true);
        style.byValue.put(5, "type", true);
        style.byName.put("default", 2, true);
        style.byValue.put(2, "default", true);
        NamedValueMap positions = insertPositions;
        positions.byName.put("after", 1, true);
        positions.byValue.put(1, "after", true);
        positions.byName.put("before", 0, true);
        positions.byValue.put(0, "before", true);
        positions.byName.put("repeat", 2, true);
        positions.byValue.put(2, "repeat", true);
        NamedValueMap numbering = numberingFormats;
        // Numbering formats: "--" is 0, "+-" is 1 and "-+" is 2.
        numbering.byName.put("+-", 1, true);
        numbering.byValue.put(1, "+-", true);
        numbering.byName.put("-+", 2, true);
        numbering.byValue.put(2, "-+", true);
        numbering.byName.put("--", 0, true);
        numbering.byValue.put(0, "--", true);
        NamedValueMap permissions = editPermissions;
        permissions.byName.put("", 0, true);
        permissions.byValue.put(0, "", true);
        // Permission codes 1 to 7 follow the alphabetical order of the names, from
        // "administrators" to "owners".
        permissions.byName.put("administrators", 1, true);
        permissions.byValue.put(1, "administrators", true);
        permissions.byName.put("contributors", 2, true);
        permissions.byValue.put(2, "contributors", true);
        permissions.byName.put("current", 3, true);
        permissions.byValue.put(3, "current", true);
        permissions.byName.put("editors", 4, true);
        permissions.byValue.put(4, "editors", true);
        permissions.byName.put("everyone", 5, true);
        permissions.byValue.put(5, "everyone", true);
        permissions.byName.put("none", 6, true);
        permissions.byValue.put(6, "none", true);
        permissions.byName.put("owners", 7, true);
        permissions.byValue.put(7, "owners", true);
        NamedValueMap navigation = navigationDirections;
        navigation.byName.put("next", 0, true);
        navigation.byValue.put(0, "next", true);
        navigation.byName.put("prev", 1, true);
        navigation.byValue.put(1, "prev", true);
        navigation.byName.put("", 2, true);
        navigation.byValue.put(2, "", true);
        // The six names are kept in the order given; how the Key indexes them is not set here.
        viewModes = new Key("clean", "normal", "print", "outline", "masterPages", "web");
    }

    /**
     * Only ids 3, 4 and 5 have names; any other id, including 0 to 2 and negative ids, gives an
     * empty string.
     */
    public static String viewModeName(int id) {
        return switch (id) {
            case 3 -> "masterPages";
            case 4 -> "normal";
            case 5 -> "web";
            default -> "";
        };
    }

    /**
     * Only the first character picks the path, so "12px" goes to the numeric parse and "-5" to the
     * name lookup, because '-' is not a digit. On the name path ensureLevel runs on the state
     * before the styleProperties lookup. raw must hold at least one character, since charAt(0)
     * throws StringIndexOutOfBoundsException on empty input.
     */
    public static int parseValue(String raw, NestingState state) {
        if (!Character.isDigit(raw.charAt(0))) {
            state.ensureLevel();
            return styleProperties.getValue(raw, 2);
        }
        return FillParser.convert(NumberFormatter.parseIntValue(raw));
    }
}
