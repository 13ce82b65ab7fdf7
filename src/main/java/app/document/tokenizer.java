package app.document;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Splits HTML text into tokens as the HTML standard's tokenization does (HtmlParser hands it to
 * treeBuilder): character data, start and end tags with their attributes, comments and the
 * DOCTYPE. Line breaks are normalised to "\n" first. Character references (the HTML 4 named ones,
 * which the standard keeps, and numeric ones) are replaced in text and attribute values. The tree
 * builder switches it to raw text after script, style and the like, and to RCDATA after title and
 * textarea, where only the matching end tag ends the text.
 */
public final class tokenizer {
    public static final int END_OF_FILE = 0;
    public static final int DOCTYPE = 1;
    public static final int START_TAG = 2;
    public static final int END_TAG = 3;
    public static final int COMMENT = 4;
    public static final int CHARACTERS = 5;

    /** The options HtmlParser was given, handed on with the text. */
    public final ParseOptions options;
    private final String input;
    private int pos;
    /** Set while the text is raw: the name of the end tag that ends it. */
    private String rawTextEnd;
    private boolean rawReferences;
    private boolean plainText;

    // The token read last.
    public int type;
    public String name;
    public HtmlAttributeList attributes;
    public boolean selfClosing;
    /** The text of a character or comment token. */
    public String data;
    public String publicId;
    public String systemId;
    public boolean forceQuirks;

    public tokenizer(String text, ParseOptions options) {
        this.options = options;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                sb.append('\n');
                if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
            } else if (c == 0) {
                sb.append('\uFFFD');
            } else {
                sb.append(c);
            }
        }
        // A byte order mark at the start is not text.
        this.input = sb.length() > 0 && sb.charAt(0) == '\uFEFF' ? sb.substring(1) : sb.toString();
    }

    /** Reads the text after the current tag as raw text up to its end tag; rcdata replaces references in it. */
    public void setRawText(String endTag, boolean rcdata) {
        rawTextEnd = endTag;
        rawReferences = rcdata;
    }

    /** Reads all the rest as text (after plaintext). */
    public void setPlainText() {
        plainText = true;
    }

    /** Reads the next token into the fields and returns its type. */
    public int next() {
        while (true) {
            name = null;
            attributes = null;
            selfClosing = false;
            data = null;
            publicId = null;
            systemId = null;
            forceQuirks = false;
            if (pos >= input.length()) {
                return type = END_OF_FILE;
            }
            if (plainText) {
                data = input.substring(pos);
                pos = input.length();
                return type = CHARACTERS;
            }
            if (rawTextEnd != null) {
                int end = findRawEnd();
                String raw = input.substring(pos, end);
                pos = end;
                rawTextEnd = null;
                if (raw.isEmpty()) {
                    continue;
                }
                data = rawReferences ? replaceReferences(raw, false) : raw;
                return type = CHARACTERS;
            }
            if (input.charAt(pos) == '<') {
                int markup = readMarkup();
                if (markup > 0) {
                    return type = markup;
                }
                if (markup == 0) {
                    continue;
                }
            }
            return readText();
        }
    }

    private int findRawEnd() {
        int from = pos;
        while (true) {
            int lt = input.indexOf("</", from);
            if (lt < 0) {
                return input.length();
            }
            int after = lt + 2 + rawTextEnd.length();
            if (input.regionMatches(true, lt + 2, rawTextEnd, 0, rawTextEnd.length())
                    && (after >= input.length() || isTagEnd(input.charAt(after)))) {
                return lt;
            }
            from = lt + 2;
        }
    }

    private static boolean isTagEnd(char c) {
        return HtmlChars.isWhitespace(c) || c == '/' || c == '>';
    }

    private int readText() {
        StringBuilder sb = new StringBuilder();
        // A '<' that starts no markup is text.
        if (input.charAt(pos) == '<') {
            sb.append('<');
            pos++;
        }
        while (pos < input.length()) {
            char c = input.charAt(pos);
            if (c == '<') {
                break;
            }
            if (c == '&') {
                pos = appendReference(input, pos, sb, false);
            } else {
                sb.append(c);
                pos++;
            }
        }
        data = sb.toString();
        return type = CHARACTERS;
    }

    /** At a '<': the token type read, 0 when the markup is dropped, -1 when the '<' is text. */
    private int readMarkup() {
        int len = input.length();
        if (pos + 1 >= len) {
            return -1;
        }
        char c = input.charAt(pos + 1);
        if (c == '!') {
            if (input.startsWith("<!--", pos)) {
                int start = pos + 4;
                // "<!-->" and "<!--->" are empty comments.
                if (input.startsWith(">", start) || input.startsWith("->", start)) {
                    pos = input.indexOf('>', start) + 1;
                    data = "";
                    return COMMENT;
                }
                int end = input.indexOf("-->", start);
                data = input.substring(start, end < 0 ? len : end);
                pos = end < 0 ? len : end + 3;
                return COMMENT;
            }
            if (input.regionMatches(true, pos + 2, "DOCTYPE", 0, 7)) {
                readDoctype();
                return DOCTYPE;
            }
            return readBogusComment(pos + 2);
        }
        if (c == '?') {
            return readBogusComment(pos + 1);
        }
        if (c == '/') {
            if (pos + 2 >= len) {
                return -1;
            }
            char first = input.charAt(pos + 2);
            if (first == '>') {
                // "</>" is dropped.
                pos += 3;
                return 0;
            }
            if (!isAsciiLetter(first)) {
                return readBogusComment(pos + 2);
            }
            pos += 2;
            name = readTagName();
            attributes = new HtmlAttributeList();
            return readAttributes() ? END_TAG : END_OF_FILE;
        }
        if (!isAsciiLetter(c)) {
            return -1;
        }
        pos++;
        name = readTagName();
        attributes = new HtmlAttributeList();
        return readAttributes() ? START_TAG : END_OF_FILE;
    }

    private int readBogusComment(int start) {
        int end = input.indexOf('>', start);
        data = input.substring(start, end < 0 ? input.length() : end);
        pos = end < 0 ? input.length() : end + 1;
        return COMMENT;
    }

    private static boolean isAsciiLetter(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    private String readTagName() {
        int start = pos;
        while (pos < input.length() && !isTagEnd(input.charAt(pos))) {
            pos++;
        }
        return input.substring(start, pos).toLowerCase();
    }

    private void skipWhitespace() {
        while (pos < input.length() && HtmlChars.isWhitespace(input.charAt(pos))) {
            pos++;
        }
    }

    /** Reads attributes up to the tag's '>'; false when the text ends inside the tag (which is then dropped). */
    private boolean readAttributes() {
        int len = input.length();
        while (true) {
            skipWhitespace();
            if (pos >= len) {
                return false;
            }
            char c = input.charAt(pos);
            if (c == '>') {
                pos++;
                return true;
            }
            if (c == '/') {
                pos++;
                if (pos < len && input.charAt(pos) == '>') {
                    selfClosing = true;
                    pos++;
                    return true;
                }
                continue;
            }
            int start = pos;
            // A '=' may begin a name; after that the name ends at '='.
            pos++;
            while (pos < len && !isTagEnd(input.charAt(pos)) && input.charAt(pos) != '=') {
                pos++;
            }
            String attributeName = input.substring(start, pos).toLowerCase();
            skipWhitespace();
            String value = "";
            if (pos < len && input.charAt(pos) == '=') {
                pos++;
                skipWhitespace();
                if (pos >= len) {
                    return false;
                }
                char quote = input.charAt(pos);
                if (quote == '"' || quote == '\'') {
                    int end = input.indexOf(quote, pos + 1);
                    if (end < 0) {
                        return false;
                    }
                    value = replaceReferences(input.substring(pos + 1, end), true);
                    pos = end + 1;
                } else {
                    int valueStart = pos;
                    while (pos < len && !HtmlChars.isWhitespace(input.charAt(pos)) && input.charAt(pos) != '>') {
                        pos++;
                    }
                    value = replaceReferences(input.substring(valueStart, pos), true);
                }
            }
            attributes.add(new HtmlAttribute(attributeName, value));
        }
    }

    private void readDoctype() {
        int len = input.length();
        int end = input.indexOf('>', pos);
        String body = input.substring(pos + 9, end < 0 ? len : end);
        pos = end < 0 ? len : end + 1;
        forceQuirks = end < 0;
        String rest = body.trim();
        int space = 0;
        while (space < rest.length() && !HtmlChars.isWhitespace(rest.charAt(space))) {
            space++;
        }
        name = rest.substring(0, space).toLowerCase();
        if (name.isEmpty()) {
            forceQuirks = true;
        }
        rest = rest.substring(space).trim();
        String keyword = rest.length() >= 6 ? rest.substring(0, 6).toUpperCase() : "";
        if (keyword.equals("PUBLIC") || keyword.equals("SYSTEM")) {
            rest = rest.substring(6).trim();
            String first = readQuoted(rest);
            if (first == null) {
                forceQuirks = true;
                return;
            }
            rest = rest.substring(first.length() + 2).trim();
            if (keyword.equals("PUBLIC")) {
                publicId = first;
                systemId = readQuoted(rest);
            } else {
                systemId = first;
            }
        } else if (!rest.isEmpty()) {
            forceQuirks = true;
        }
    }

    private static String readQuoted(String s) {
        if (s.isEmpty() || s.charAt(0) != '"' && s.charAt(0) != '\'') {
            return null;
        }
        int end = s.indexOf(s.charAt(0), 1);
        return end < 0 ? null : s.substring(1, end);
    }

    private static String replaceReferences(String s, boolean inAttribute) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '&') {
                i = appendReference(s, i, sb, inAttribute);
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /** At a '&' in s: appends what the character reference stands for and returns the index after it. */
    private static int appendReference(String s, int at, StringBuilder sb, boolean inAttribute) {
        int len = s.length();
        int i = at + 1;
        if (i < len && s.charAt(i) == '#') {
            i++;
            boolean hex = i < len && (s.charAt(i) == 'x' || s.charAt(i) == 'X');
            if (hex) {
                i++;
            }
            int digitsStart = i;
            long value = 0;
            while (i < len && Character.digit(s.charAt(i), hex ? 16 : 10) >= 0) {
                value = Math.min(value * (hex ? 16 : 10) + Character.digit(s.charAt(i), hex ? 16 : 10), 0x110000);
                i++;
            }
            if (i == digitsStart) {
                sb.append('&');
                return at + 1;
            }
            if (i < len && s.charAt(i) == ';') {
                i++;
            }
            sb.appendCodePoint(numericReference((int) value));
            return i;
        }
        int end = i;
        while (end < len && (isAsciiLetter(s.charAt(end)) || Character.isDigit(s.charAt(end)))) {
            end++;
        }
        if (end == i) {
            sb.append('&');
            return at + 1;
        }
        String word = s.substring(i, end);
        if (end < len && s.charAt(end) == ';') {
            Integer named = ENTITIES.get(word);
            if (named != null) {
                sb.appendCodePoint(named);
                return end + 1;
            }
        }
        // Without the ';', the longest leading name of the legacy set is a reference; in an attribute
        // value only when nothing that could continue a name follows it.
        for (int k = end; k > i; k--) {
            String prefix = s.substring(i, k);
            if (LEGACY.contains(prefix)) {
                if (inAttribute && (k < len && (s.charAt(k) == '=' || isAsciiLetter(s.charAt(k)) || Character.isDigit(s.charAt(k))))) {
                    break;
                }
                sb.appendCodePoint(ENTITIES.get(prefix));
                return k;
            }
        }
        sb.append('&');
        return at + 1;
    }

    /** The character a numeric reference stands for, with the standard's replacements. */
    private static int numericReference(int value) {
        if (value == 0 || value > 0x10FFFF || value >= 0xD800 && value <= 0xDFFF) {
            return 0xFFFD;
        }
        if (value >= 0x80 && value <= 0x9F) {
            int mapped = WINDOWS_1252[value - 0x80];
            return mapped != 0 ? mapped : value;
        }
        return value;
    }

    /** The characters 0x80-0x9F of windows-1252, which numeric references in that range mean; 0 where it has none. */
    private static final int[] WINDOWS_1252 = {
        0x20AC, 0, 0x201A, 0x0192, 0x201E, 0x2026, 0x2020, 0x2021, 0x02C6, 0x2030, 0x0160, 0x2039, 0x0152, 0, 0x017D, 0,
        0, 0x2018, 0x2019, 0x201C, 0x201D, 0x2022, 0x2013, 0x2014, 0x02DC, 0x2122, 0x0161, 0x203A, 0x0153, 0, 0x017E, 0x0178 };

    /** The named character references of HTML 4, each with the character it stands for. */
    private static final HashMap<String, Integer> ENTITIES = new HashMap<>();
    /** The names that are references without their ';' too. */
    private static final HashSet<String> LEGACY = new HashSet<>();

    private static final String[] LATIN_1 = {
        "nbsp", "iexcl", "cent", "pound", "curren", "yen", "brvbar", "sect", "uml", "copy", "ordf", "laquo", "not",
        "shy", "reg", "macr", "deg", "plusmn", "sup2", "sup3", "acute", "micro", "para", "middot", "cedil", "sup1",
        "ordm", "raquo", "frac14", "frac12", "frac34", "iquest", "Agrave", "Aacute", "Acirc", "Atilde", "Auml",
        "Aring", "AElig", "Ccedil", "Egrave", "Eacute", "Ecirc", "Euml", "Igrave", "Iacute", "Icirc", "Iuml", "ETH",
        "Ntilde", "Ograve", "Oacute", "Ocirc", "Otilde", "Ouml", "times", "Oslash", "Ugrave", "Uacute", "Ucirc",
        "Uuml", "Yacute", "THORN", "szlig", "agrave", "aacute", "acirc", "atilde", "auml", "aring", "aelig", "ccedil",
        "egrave", "eacute", "ecirc", "euml", "igrave", "iacute", "icirc", "iuml", "eth", "ntilde", "ograve", "oacute",
        "ocirc", "otilde", "ouml", "divide", "oslash", "ugrave", "uacute", "ucirc", "uuml", "yacute", "thorn", "yuml" };

    private static final String OTHERS =
        "quot 34 amp 38 lt 60 gt 62 QUOT 34 AMP 38 LT 60 GT 62 COPY 169 REG 174 apos 39 "
        + "OElig 338 oelig 339 Scaron 352 scaron 353 Yuml 376 circ 710 tilde 732 ensp 8194 emsp 8195 thinsp 8201 "
        + "zwnj 8204 zwj 8205 lrm 8206 rlm 8207 ndash 8211 mdash 8212 lsquo 8216 rsquo 8217 sbquo 8218 ldquo 8220 "
        + "rdquo 8221 bdquo 8222 dagger 8224 Dagger 8225 permil 8240 lsaquo 8249 rsaquo 8250 euro 8364 "
        + "fnof 402 Alpha 913 Beta 914 Gamma 915 Delta 916 Epsilon 917 Zeta 918 Eta 919 Theta 920 Iota 921 Kappa 922 "
        + "Lambda 923 Mu 924 Nu 925 Xi 926 Omicron 927 Pi 928 Rho 929 Sigma 931 Tau 932 Upsilon 933 Phi 934 Chi 935 "
        + "Psi 936 Omega 937 alpha 945 beta 946 gamma 947 delta 948 epsilon 949 zeta 950 eta 951 theta 952 iota 953 "
        + "kappa 954 lambda 955 mu 956 nu 957 xi 958 omicron 959 pi 960 rho 961 sigmaf 962 sigma 963 tau 964 "
        + "upsilon 965 phi 966 chi 967 psi 968 omega 969 thetasym 977 upsih 978 piv 982 bull 8226 hellip 8230 "
        + "prime 8242 Prime 8243 oline 8254 frasl 8260 weierp 8472 image 8465 real 8476 trade 8482 alefsym 8501 "
        + "larr 8592 uarr 8593 rarr 8594 darr 8595 harr 8596 crarr 8629 lArr 8656 uArr 8657 rArr 8658 dArr 8659 "
        + "hArr 8660 forall 8704 part 8706 exist 8707 empty 8709 nabla 8711 isin 8712 notin 8713 ni 8715 prod 8719 "
        + "sum 8721 minus 8722 lowast 8727 radic 8730 prop 8733 infin 8734 ang 8736 and 8743 or 8744 cap 8745 "
        + "cup 8746 int 8747 there4 8756 sim 8764 cong 8773 asymp 8776 ne 8800 equiv 8801 le 8804 ge 8805 sub 8834 "
        + "sup 8835 nsub 8836 sube 8838 supe 8839 oplus 8853 otimes 8855 perp 8869 sdot 8901 lceil 8968 rceil 8969 "
        + "lfloor 8970 rfloor 8971 lang 9001 rang 9002 loz 9674 spades 9824 clubs 9827 hearts 9829 diams 9830";

    static {
        for (int i = 0; i < LATIN_1.length; i++) {
            ENTITIES.put(LATIN_1[i], 160 + i);
            LEGACY.add(LATIN_1[i]);
        }
        String[] pairs = OTHERS.split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            ENTITIES.put(pairs[i], Integer.valueOf(pairs[i + 1]));
        }
        for (String name : new String[] { "quot", "amp", "lt", "gt", "QUOT", "AMP", "LT", "GT", "COPY", "REG" }) {
            LEGACY.add(name);
        }
    }
}
