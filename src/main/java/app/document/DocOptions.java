package app.document;

import app.render.Key;
import app.render.NamedValueMap;
import app.render.NumberFormatter;

/**
 * Static two-way lookup tables between option names and integer values. Every entry is written to
 * both nameToValue and valueToName, and a lookup in either direction needs both writes.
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
        // When adding or changing an entry, update the name-to-value and value-to-name writes as a
        // pair. Otherwise one direction of lookup misses or disagrees with the other.
        NamedValueMap scaling = scalingOptions;
        scaling.nameToValue.putValue("none", 0, true);
        scaling.valueToName.putName(0, "none", true);
        scaling.nameToValue.putValue("fullPage", 1, true);
        scaling.valueToName.putName(1, "fullPage", true);
        scaling.nameToValue.putValue("bestFit", 2, true);
        scaling.valueToName.putName(2, "bestFit", true);
        scaling.nameToValue.putValue("textFit", 3, true);
        scaling.valueToName.putName(3, "textFit", true);
        NamedValueMap docTypes = documentTypes;
        docTypes.nameToValue.putValue("letter", 1, true);
        docTypes.valueToName.putName(1, "letter", true);
        docTypes.nameToValue.putValue("eMail", 2, true);
        docTypes.valueToName.putName(2, "eMail", true);
        NamedValueMap compression = compressionOptions;
        compression.nameToValue.putValue("compressPunctuation", 1, true);
        compression.valueToName.putName(1, "compressPunctuation", true);
        compression.nameToValue.putValue("compressPunctuationAndJapaneseKana", 2, true);
        compression.valueToName.putName(2, "compressPunctuationAndJapaneseKana", true);
        compression.nameToValue.putValue("doNotCompress", 0, true);
        compression.valueToName.putName(0, "doNotCompress", true);
        NamedValueMap markup = markupOptions;
        markup.nameToValue.putValue("trackedChanges", 0, true);
        markup.valueToName.putName(0, "trackedChanges", true);
        markup.nameToValue.putValue("comments", 1, true);
        markup.valueToName.putName(1, "comments", true);
        markup.nameToValue.putValue("forms", 2, true);
        markup.valueToName.putName(2, "forms", true);
        markup.nameToValue.putValue("readOnly", 3, true);
        markup.valueToName.putName(3, "readOnly", true);
        // Markup values are not all non-negative: "none" is stored as -1.
        markup.nameToValue.putValue("none", -1, true);
        markup.valueToName.putName(-1, "none", true);
        NamedValueMap html = htmlVersions;
        html.nameToValue.putValue("W3C XHTML+CSS1", 1, true);
        html.valueToName.putName(1, "W3C XHTML+CSS1", true);
        html.nameToValue.putValue("W3C HTML4+CSS1", 2, true);
        html.valueToName.putName(2, "W3C HTML4+CSS1", true);
        html.nameToValue.putValue("W3C XHTML+CSS2", 3, true);
        html.valueToName.putName(3, "W3C XHTML+CSS2", true);
        html.nameToValue.putValue("W3C HTML4+CSS2", 4, true);
        html.valueToName.putName(4, "W3C HTML4+CSS2", true);
        NamedValueMap style = styleProperties;
        style.nameToValue.putValue("basedOn", 4, true);
        style.valueToName.putName(4, "basedOn", true);
        style.nameToValue.putValue("font", 3, true);
        style.valueToName.putName(3, "font", true);
        style.nameToValue.putValue("name", 0, true);
        style.valueToName.putName(0, "name", true);
        style.nameToValue.putValue("priority", 1, true);
        style.valueToName.putName(1, "priority", true);
        style.nameToValue.putValue("type", 5, true);
        style.valueToName.putName(5, "type", true);
        style.nameToValue.putValue("default", 2, true);
        style.valueToName.putName(2, "default", true);
        NamedValueMap positions = insertPositions;
        positions.nameToValue.putValue("after", 1, true);
        positions.valueToName.putName(1, "after", true);
        positions.nameToValue.putValue("before", 0, true);
        positions.valueToName.putName(0, "before", true);
        positions.nameToValue.putValue("repeat", 2, true);
        positions.valueToName.putName(2, "repeat", true);
        NamedValueMap numbering = numberingFormats;
        numbering.nameToValue.putValue("+-", 1, true);
        numbering.valueToName.putName(1, "+-", true);
        numbering.nameToValue.putValue("-+", 2, true);
        numbering.valueToName.putName(2, "-+", true);
        numbering.nameToValue.putValue("--", 0, true);
        numbering.valueToName.putName(0, "--", true);
        NamedValueMap permissions = editPermissions;
        // The empty name is a registered key here, so a reverse lookup of 0 finds an entry rather
        // than missing.
        permissions.nameToValue.putValue("", 0, true);
        permissions.valueToName.putName(0, "", true);
        permissions.nameToValue.putValue("administrators", 1, true);
        permissions.valueToName.putName(1, "administrators", true);
        permissions.nameToValue.putValue("contributors", 2, true);
        permissions.valueToName.putName(2, "contributors", true);
        permissions.nameToValue.putValue("current", 3, true);
        permissions.valueToName.putName(3, "current", true);
        permissions.nameToValue.putValue("editors", 4, true);
        permissions.valueToName.putName(4, "editors", true);
        permissions.nameToValue.putValue("everyone", 5, true);
        permissions.valueToName.putName(5, "everyone", true);
        permissions.nameToValue.putValue("none", 6, true);
        permissions.valueToName.putName(6, "none", true);
        permissions.nameToValue.putValue("owners", 7, true);
        permissions.valueToName.putName(7, "owners", true);
        NamedValueMap navigation = navigationDirections;
        navigation.nameToValue.putValue("next", 0, true);
        navigation.valueToName.putName(0, "next", true);
        navigation.nameToValue.putValue("prev", 1, true);
        navigation.valueToName.putName(1, "prev", true);
        // As in editPermissions, the empty name is an ordinary entry, here with value 2.
        navigation.nameToValue.putValue("", 2, true);
        navigation.valueToName.putName(2, "", true);
        // The order of names in this Key is independent of viewModeName. For example, "normal" is
        // second here but has id 4 there.
        viewModes = new Key("clean", "normal", "print", "outline", "masterPages", "web");
    }

    /**
     * Only ids 3, 4 and 5 have names. Any other id gives an empty string, never null.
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
     * Only the first character decides the path. "12abc" takes the numeric path, and "-5" takes
     * the name path because '-' is not a digit. An empty raw throws
     * StringIndexOutOfBoundsException.
     */
    public static int parseValue(String raw, NestingState state) {
        if (!Character.isDigit(raw.charAt(0))) {
            // ensureLevel runs only on the name path, and before the lookup.
            state.ensureLevel();
            return styleProperties.getValue(raw, 2);
        }
        // Digit-led input is parsed as an integer and then passed through FillParser.convert, not
        // looked up in any table.
        return FillParser.convert(NumberFormatter.parseIntValue(raw));
    }
}
