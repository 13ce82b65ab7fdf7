package app.render;

/**
 * Unicode for the characters of the symbol fonts: codes[c - first] is the Unicode character
 * drawn for code c, or 0 where the font has no standard mapping.
 */
public final class SymbolMap {
    public static final SymbolMap SYMBOL = symbol();
    public static final SymbolMap WINGDINGS = wingdings();

    public final int first;
    public final int[] codes;

    public SymbolMap(int first, int[] codes) {
        this.first = first;
        this.codes = codes;
    }

    private static SymbolMap symbol() {
        int[] codes = new int[0x7F - 0x20];
        for (int c = 0x20; c < 0x7F; c++) {
            codes[c - 0x20] = c;
        }
        String upper = "\u0391\u0392\u03A7\u0394\u0395\u03A6\u0393\u0397\u0399\u03D1\u039A\u039B\u039C\u039D\u039F\u03A0"
                + "\u0398\u03A1\u03A3\u03A4\u03A5\u03C2\u03A9\u039E\u03A8\u0396";
        String lower = "\u03B1\u03B2\u03C7\u03B4\u03B5\u03C6\u03B3\u03B7\u03B9\u03D5\u03BA\u03BB\u03BC\u03BD\u03BF\u03C0"
                + "\u03B8\u03C1\u03C3\u03C4\u03C5\u03D6\u03C9\u03BE\u03C8\u03B6";
        for (int i = 0; i < 26; i++) {
            codes['A' + i - 0x20] = upper.charAt(i);
            codes['a' + i - 0x20] = lower.charAt(i);
        }
        codes[0x22 - 0x20] = 0x2200;
        codes[0x24 - 0x20] = 0x2203;
        codes[0x27 - 0x20] = 0x220B;
        codes[0x2A - 0x20] = 0x2217;
        codes[0x2D - 0x20] = 0x2212;
        codes[0x40 - 0x20] = 0x2245;
        codes[0x5C - 0x20] = 0x2234;
        codes[0x5E - 0x20] = 0x22A5;
        codes[0x60 - 0x20] = 0;
        codes[0x7E - 0x20] = 0x223C;
        return new SymbolMap(0x20, codes);
    }

    private static SymbolMap wingdings() {
        int[] codes = new int[0xFF - 0x20];
        int[][] pairs = {
                {0x4A, 0x263A}, {0x4C, 0x2639}, {0x6C, 0x25CF}, {0x6E, 0x25A0}, {0x75, 0x25C6},
                {0xFB, 0x2717}, {0xFC, 0x2713}, {0xFD, 0x2612}, {0xFE, 0x2611}};
        for (int[] pair : pairs) {
            codes[pair[0] - 0x20] = pair[1];
        }
        return new SymbolMap(0x20, codes);
    }
}
