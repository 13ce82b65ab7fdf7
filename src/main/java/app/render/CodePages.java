package app.render;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

/**
 * Windows code page numbers and the JVM charsets that implement them.
 */
public final class CodePages {
    private static final HashMap<Integer, String> JAVA_NAMES = new HashMap<>();
    private static final HashMap<String, Integer> CODE_PAGES = new HashMap<>();

    static {
        add(437, "IBM437");
        add(720, "x-IBM720");
        add(850, "IBM850");
        add(852, "IBM852");
        add(862, "IBM862");
        add(866, "IBM866");
        add(874, "x-windows-874");
        add(932, "Shift_JIS");
        add(936, "GBK");
        add(949, "x-windows-949");
        add(950, "Big5");
        for (int cp = 1250; cp <= 1258; cp++) {
            add(cp, "windows-" + cp);
        }
        add(1200, "UTF-16LE");
        add(1201, "UTF-16BE");
        add(10000, "x-MacRoman");
        add(12000, "UTF-32LE");
        add(12001, "UTF-32BE");
        add(20127, "US-ASCII");
        add(20866, "KOI8-R");
        add(21866, "KOI8-U");
        for (int n = 1; n <= 9; n++) {
            add(28590 + n, "ISO-8859-" + n);
        }
        add(28603, "ISO-8859-13");
        add(28605, "ISO-8859-15");
        add(38598, "ISO-8859-8");
        add(50220, "ISO-2022-JP");
        add(50225, "ISO-2022-KR");
        add(51932, "EUC-JP");
        add(51936, "GB2312");
        add(51949, "EUC-KR");
        add(54936, "GB18030");
        add(65000, "UTF-7");
        add(65001, "UTF-8");
    }

    private static void add(int codePage, String javaName) {
        JAVA_NAMES.put(codePage, javaName);
        if (Charset.isSupported(javaName)) {
            CODE_PAGES.putIfAbsent(Charset.forName(javaName).name().toLowerCase(Locale.ROOT), codePage);
        }
        CODE_PAGES.putIfAbsent(javaName.toLowerCase(Locale.ROOT), codePage);
    }

    private CodePages() {
    }

    /** The JVM charset name of a code page, or null for an unknown one. */
    public static String javaName(int codePage) {
        return JAVA_NAMES.get(codePage);
    }

    /** The code page of a charset name or alias, or -1. */
    public static int codePageOf(String name) {
        Integer cp = CODE_PAGES.get(name.toLowerCase(Locale.ROOT));
        if (cp == null && Charset.isSupported(name)) {
            cp = CODE_PAGES.get(Charset.forName(name).name().toLowerCase(Locale.ROOT));
        }
        return cp == null ? -1 : cp;
    }

    /** The encoding of a code page; fails for one the JVM lacks. */
    public static CharsetInfo forCodePage(int codePage) {
        String name = JAVA_NAMES.get(codePage);
        if (name == null || !Charset.isSupported(name)) {
            throw new IllegalArgumentException("No data is available for encoding " + codePage + ".");
        }
        return CharsetInfo.fromCharset(Charset.forName(name), codePage);
    }
}
