package app.document;

import app.render.Key;

import java.util.ArrayList;

/**
 * The general formats of a field: the arguments of its \* switches (ECMA-376 Part 1, 17.16.4.3),
 * read from the field's parsed code. A format's code is its position in FORMATS, 0 meaning none;
 * 54 is MERGEFORMAT, which keeps the formatting of the old result over an update.
 */
public final class FieldFormatter {
    /** The general format switch. */
    public static final String GENERAL_SWITCH = "\\*";

    /**
     * The general format arguments in the order of the standard: the number formats, the text
     * formats, then CHARFORMAT and MERGEFORMAT. ALPHABETIC/alphabetic and ROMAN/roman differ by case
     * only; every other name is matched without regard to case.
     */
    public static final Key FORMATS = new Key("", "AIUEO", "ALPHABETIC", "alphabetic", "Arabic", "ARABICABJAD",
            "ARABICALPHA", "ArabicDash", "BAHTTEXT", "CardText", "CHINESENUM1", "CHINESENUM2", "CHINESENUM3",
            "CHOSUNG", "CIRCLENUM", "DBCHAR", "DBNUM1", "DBNUM2", "DBNUM3", "DBNUM4", "DollarText", "GANADA",
            "GB1", "GB2", "GB3", "GB4", "HEBREW1", "HEBREW2", "Hex", "HINDIARABIC", "HINDICARDTEXT",
            "HINDILETTER1", "HINDILETTER2", "IROHA", "KANJINUM1", "KANJINUM2", "KANJINUM3", "Ordinal", "OrdText",
            "ROMAN", "roman", "SBCHAR", "THAIARABIC", "THAICARDTEXT", "THAILETTER", "VIETCARDTEXT", "ZODIAC1",
            "ZODIAC2", "ZODIAC3", "Caps", "FirstCap", "Lower", "Upper", "CHARFORMAT", "MERGEFORMAT");

    public FieldState field;
    public Formats options;

    public FieldFormatter(FieldState field) {
        this.field = field;
    }

    /**
     * The field's general formats, read from its code on first use.
     */
    public Formats getOptions() {
        if (this.options == null) {
            Formats formats = new Formats();
            for (ArgEntry arg : this.field.getLayout().argList) {
                if (GENERAL_SWITCH.equals(arg.field) && arg.format != null) {
                    int code = codeOf(arg.format.formatText(true));
                    if (code > 0) {
                        formats.codes.add(code);
                    }
                }
            }
            this.options = formats;
        }
        return this.options;
    }

    /**
     * The code of a general format argument, 0 when the name is not one.
     */
    public static int codeOf(String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        int code = FORMATS.indexOf(name);
        if (code >= 0) {
            return code;
        }
        // The two case-distinct pairs take their case from the first letter.
        if (name.equalsIgnoreCase("alphabetic")) {
            return Character.isUpperCase(name.charAt(0)) ? 2 : 3;
        }
        if (name.equalsIgnoreCase("roman")) {
            return Character.isUpperCase(name.charAt(0)) ? 39 : 40;
        }
        for (int i = 1; i < FORMATS.size(); i++) {
            if (FORMATS.nameOf(i).equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The general formats of one field, in the order their switches stand.
     */
    public static final class Formats {
        public final ArrayList<Integer> codes = new ArrayList<>();

        public boolean contains(int code) {
            return this.codes.contains(code);
        }

        public int getCount() {
            return this.codes.size();
        }
    }
}
