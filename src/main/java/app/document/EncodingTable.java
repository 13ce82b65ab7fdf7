package app.document;

import app.render.NamedValueMap;

/**
 * Name tables read from package XML: character encodings by their Windows code page, and the
 * OOXML page-number formats.
 */
public final class EncodingTable {
    /**
     * Encoding names (as the XML declaration gives them) and their code pages.
     */
    public static NamedValueMap encodings = new NamedValueMap(true);

    static {
        encodings.add("utf-8", 65001);
        encodings.add("utf-16", 1200);
        encodings.add("utf-16le", 1200);
        encodings.add("unicode", 1200);
        encodings.add("utf-16be", 1201);
        encodings.add("us-ascii", 20127);
        encodings.add("iso-8859-1", 28591);
        encodings.add("latin1", 28591);
        encodings.add("windows-1250", 1250);
        encodings.add("windows-1251", 1251);
        encodings.add("windows-1252", 1252);
        encodings.add("windows-1253", 1253);
        encodings.add("windows-1254", 1254);
        encodings.add("windows-1255", 1255);
        encodings.add("windows-1256", 1256);
        encodings.add("windows-1257", 1257);
        encodings.add("windows-1258", 1258);
        encodings.add("shift_jis", 932);
        encodings.add("gb2312", 936);
        encodings.add("gbk", 936);
        encodings.add("ks_c_5601-1987", 949);
        encodings.add("big5", 950);
        encodings.add("euc-jp", 51932);
        encodings.add("euc-kr", 51949);
    }

    private EncodingTable() {
    }

    /**
     * Maps an OOXML number format ("upperRoman", "decimalZero", "hebrew1") to the code of the
     * same format in {@link DocumentConstants#numberingFormats}, whose names are the dashed
     * forms ("upper-roman", "decimal-zero", "hebrew-1"). An unknown name gives decimal (0).
     */
    public static int parseNumberFormat(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        StringBuilder dashed = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isUpperCase(c)) {
                dashed.append('-').append(Character.toLowerCase(c));
            } else {
                dashed.append(c);
            }
        }
        String name = dashed.toString();
        int format = DocumentConstants.numberingFormats.lookup(name, -1);
        if (format == -1) {
            // A trailing number may be its own part of the dashed name ("hebrew1" is "hebrew-1").
            int end = name.length();
            while (end > 0 && Character.isDigit(name.charAt(end - 1))) {
                end--;
            }
            if (end > 0 && end < name.length()) {
                format = DocumentConstants.numberingFormats.lookup(name.substring(0, end) + "-" + name.substring(end), -1);
            }
        }
        return format == -1 ? 0 : format;
    }
}
