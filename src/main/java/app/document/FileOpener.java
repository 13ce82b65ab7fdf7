package app.document;

/**
 * Facts about field types that the field-code parser asks for. A field type is the number Word
 * binary files give it ([MS-DOC] flt: 3 REF, 34 the formula "=", 37 PAGEREF, 49 EQ, 88 HYPERLINK,
 * ...); its keyword is the first word of the field instruction (ECMA-376 Part 1, 17.16.5).
 */
public final class FileOpener {
    /** The keyword of each field type, by type; null where a type has no keyword of its own. */
    public static final String[] KEYWORDS = {
        null, null, null, "REF", "XE", null, "SET", "IF", "INDEX", "TC",
        "STYLEREF", "RD", "SEQ", "TOC", "INFO", "TITLE", "SUBJECT", "AUTHOR", "KEYWORDS", "COMMENTS",
        "LASTSAVEDBY", "CREATEDATE", "SAVEDATE", "PRINTDATE", "REVNUM", "EDITTIME", "NUMPAGES", "NUMWORDS",
        "NUMCHARS", "FILENAME",
        "TEMPLATE", "DATE", "TIME", "PAGE", "=", "QUOTE", "INCLUDE", "PAGEREF", "ASK", "FILLIN",
        "DATA", "NEXT", "NEXTIF", "SKIPIF", "MERGEREC", "DDE", "DDEAUTO", "GLOSSARY", "PRINT", "EQ",
        "GOTOBUTTON", "MACROBUTTON", "AUTONUMOUT", "AUTONUMLGL", "AUTONUM", "IMPORT", "LINK", "SYMBOL",
        "EMBED", "MERGEFIELD",
        "USERNAME", "USERINITIALS", "USERADDRESS", "BARCODE", "DOCVARIABLE", "SECTION", "SECTIONPAGES",
        "INCLUDEPICTURE", "INCLUDETEXT", "FILESIZE",
        "FORMTEXT", "FORMCHECKBOX", "NOTEREF", "TOA", "TA", "MERGESEQ", null, null, null, null,
        null, "ADDIN", null, "FORMDROPDOWN", "ADVANCE", "DOCPROPERTY", null, "CONTROL", "HYPERLINK", "AUTOTEXT",
        "AUTOTEXTLIST", "LISTNUM", "HTMLCONTROL", "BIDIOUTLINE", "ADDRESSBLOCK", "GREETINGLINE", "SHAPE"
    };

    /** A field that could not be parsed: its instruction is empty. */
    public static final int UNPARSED = 1;
    /** A REF field written without its keyword: the instruction starts with a bookmark name. */
    public static final int BARE_REF = 2;

    private FileOpener() {
    }

    /**
     * The type of a field from its instruction's first word, matched without regard to case. An
     * instruction starting with "=" is a formula whether or not a space follows.
     */
    public static int formatIdOf(String instruction) {
        String keyword = keywordOf(instruction);
        if (keyword.isEmpty()) {
            return UNPARSED;
        }
        for (int type = 0; type < KEYWORDS.length; type++) {
            if (KEYWORDS[type] != null && KEYWORDS[type].equalsIgnoreCase(keyword)) {
                return type;
            }
        }
        return BARE_REF;
    }

    /**
     * The first word of an instruction: it ends at white space, a backslash or a quote.
     */
    public static String keywordOf(String instruction) {
        if (instruction == null) {
            return "";
        }
        int i = 0;
        int n = instruction.length();
        while (i < n && Character.isWhitespace(instruction.charAt(i))) {
            i++;
        }
        if (i < n && instruction.charAt(i) == '=') {
            return "=";
        }
        int start = i;
        while (i < n) {
            char c = instruction.charAt(i);
            if (Character.isWhitespace(c) || c == '\\' || SwitchReader.isQuote(c)) {
                break;
            }
            i++;
        }
        return instruction.substring(start, i);
    }

    /**
     * A field type's name for messages: its keyword, or its number when it has none.
     */
    public static String describe(int type) {
        if (type >= 0 && type < KEYWORDS.length && KEYWORDS[type] != null) {
            return KEYWORDS[type];
        }
        return String.valueOf(type);
    }

    /**
     * Whether a field type has a result: 0 for the entry and reference fields that show none
     * (XE 4, TC 9, RD 11, TA 74; ECMA-376 Part 1, 17.16.5), so their code has no separator; 1 for
     * the others.
     */
    public static int getSeparatorKind(int type) {
        switch (type) {
            case 4:
            case 9:
            case 11:
            case 74:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * The general formatting switches (ECMA-376 Part 1, 17.16.4): \* (format), \# (numeric
     * picture) and \@ (date and time picture). Any field may carry them.
     */
    public static boolean isFormatSwitch(String name) {
        return "\\*".equals(name) || isPictureSwitch(name);
    }

    /**
     * The picture switches, \# and \@; a field takes one at most.
     */
    public static boolean isPictureSwitch(String name) {
        return "\\#".equals(name) || "\\@".equals(name);
    }

    /**
     * How many plain arguments a field type takes before its switches (the field definitions of
     * ECMA-376 Part 1, 17.16.5). Past them, the rest of the instruction up to the next switch is
     * one argument: the formula's expression, MACROBUTTON's display text. Types whose syntax is
     * free (IF, EQ, QUOTE's pieces...) have no limit.
     */
    public static int formatLimit(int type) {
        switch (type) {
            case 34: // =
            case 8: // INDEX
            case 13: // TOC
            case 21: // CREATEDATE
            case 22: // SAVEDATE
            case 23: // PRINTDATE
            case 24: // REVNUM
            case 25: // EDITTIME
            case 26: // NUMPAGES
            case 27: // NUMWORDS
            case 28: // NUMCHARS
            case 29: // FILENAME
            case 30: // TEMPLATE
            case 31: // DATE
            case 32: // TIME
            case 33: // PAGE
            case 41: // NEXT
            case 44: // MERGEREC
            case 54: // AUTONUM
            case 52: // AUTONUMOUT
            case 53: // AUTONUMLGL
            case 65: // SECTION
            case 66: // SECTIONPAGES
            case 69: // FILESIZE
            case 73: // TOA
            case 74: // TA
            case 75: // MERGESEQ
            case 95: // GREETINGLINE
            case 94: // ADDRESSBLOCK
                return 0;
            case 2: // bookmark name
            case 3: // REF
            case 4: // XE
            case 9: // TC
            case 10: // STYLEREF
            case 11: // RD
            case 15: // TITLE
            case 16: // SUBJECT
            case 17: // AUTHOR
            case 18: // KEYWORDS
            case 19: // COMMENTS
            case 20: // LASTSAVEDBY
            case 37: // PAGEREF
            case 39: // FILLIN
            case 48: // PRINT
            case 50: // GOTOBUTTON: destination, then the display text
            case 51: // MACROBUTTON: macro name, then the display text
            case 57: // SYMBOL
            case 59: // MERGEFIELD
            case 60: // USERNAME
            case 61: // USERINITIALS
            case 62: // USERADDRESS
            case 64: // DOCVARIABLE
            case 67: // INCLUDEPICTURE
            case 72: // NOTEREF
            case 85: // DOCPROPERTY
            case 88: // HYPERLINK
            case 89: // AUTOTEXT
            case 91: // LISTNUM
                return 1;
            case 6: // SET
            case 12: // SEQ
            case 14: // INFO
            case 38: // ASK
            case 68: // INCLUDETEXT
                return 2;
            case 42: // NEXTIF
            case 43: // SKIPIF
            case 56: // LINK
                return 3;
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Whether a piece of a field's code is right-to-left text: the first run in the range has the
     * run property rtl (265) on.
     */
    public static boolean isRightToLeft(Event range) {
        if (range == null || range.isEmpty()) {
            return false;
        }
        NodeIterator3 nodes = new NodeIterator3(range);
        while (nodes.hasNext()) {
            Node2 node = nodes.nextNode();
            if (node instanceof Text2) {
                return new RunState(((Text2) node).currentRun()).bidiState == 1;
            }
        }
        return false;
    }

    /**
     * The bookmark of that name in the field's document: through the update's name table while
     * the field is being updated, else the first bookmark start (node type 9) of that name, as
     * TableOfContentsField finds its \b bookmark; null when there is none.
     */
    public static BookmarkRange findBookmark(FieldState field, String name) {
        if (field.dependencyTree != null) {
            return field.dependencyTree.getRoot().findBookmark(name);
        }
        Document2 document = field.getDocumentRef().getDocument();
        if (document == null || name == null) {
            return null;
        }
        for (Object node : new NodeList3<Node2>(document, 9, true)) {
            ListLevelNode start = (ListLevelNode) node;
            if (app.render.StringUtils.areEqual(name, start.name)) {
                return new BookmarkRange(start);
            }
        }
        return null;
    }
}
