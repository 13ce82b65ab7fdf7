/*
 * Assigns each character a numeric class for CJK text handling. A static map is filled once from
 * fixed character lists covering punctuation, marks, kana, currency and symbols. A character
 * missing from the map is tested as a CJK ideograph (class 17) and otherwise gets 0.
 * getCharCategory applies this to layout nodes: a text run is classified by its first displayed
 * character, and two other node types get fixed classes.
 */
package app.document;

import app.util.CommonUtils;
import java.util.HashMap;
import java.util.Map;

public final class CharClassifier {

    /**
     * Shared mutable map from character to class number, written only by the static block. Classes
     * 14 and 17 never appear in it; they come from getCharCategory and classify instead.
     */
    public static HashMap<Character, Integer> CHAR_CLASS_MAP = new HashMap<>();

    static {
        final int OPENING_QUOTE = 1;
        char[] chars = "‘“（〔［｛〈《「『【｟〘〖«〝".toCharArray();
        // Each loop advances i only through the value putCharKey returns, so that call must return
        // the next index or the loop never ends. The same pattern repeats for every group below.
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(OPENING_QUOTE, CHAR_CLASS_MAP, chars[i], i, 1));
        final int CLOSING_QUOTE = 2;
        chars = "’”）〕］｝〉》」』】｠〙〗»〟".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(CLOSING_QUOTE, CHAR_CLASS_MAP, chars[i], i, 1));
        final int DASH = 3;
        chars = "‐〜゠–".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(DASH, CHAR_CLASS_MAP, chars[i], i, 1));
        final int TERMINAL_PUNCTUATION = 4;
        chars = "！？‼⁇⁈⁉".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(TERMINAL_PUNCTUATION, CHAR_CLASS_MAP, chars[i], i, 1));
        final int MIDDLE_DOT = 5;
        chars = "・：；".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(MIDDLE_DOT, CHAR_CLASS_MAP, chars[i], i, 1));
        final int FULL_STOP = 6;
        chars = "。．.".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(FULL_STOP, CHAR_CLASS_MAP, chars[i], i, 1));
        final int COMMA = 7;
        chars = "、，,".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(COMMA, CHAR_CLASS_MAP, chars[i], i, 1));
        final int ELLIPSIS = 8;
        chars = "—…‥〳〴〵".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(ELLIPSIS, CHAR_CLASS_MAP, chars[i], i, 1));
        final int ITERATION_MARK = 9;
        chars = "ヽヾゝゞ々〻".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(ITERATION_MARK, CHAR_CLASS_MAP, chars[i], i, 1));
        final int PROLONGED_SOUND_MARK = 10;
        chars = "ー".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(PROLONGED_SOUND_MARK, CHAR_CLASS_MAP, chars[i], i, 1));
        final int SMALL_KANA = 11;
        chars = "\u3041\u3043\u3045\u3047\u3049\u30a1\u30a3\u30a5\u30a7\u30a9\u3063\u3083\u3085\u3087\u308e\u3095\u3096\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6\u31f0\u31f1\u31f2\u31f3\u31f4\u31f5\u31f6\u31f7\u31f8\u31f9\u31fa\u31fb\u31fc\u31fd\u31fe\u31ff\u31f7\u309a".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(SMALL_KANA, CHAR_CLASS_MAP, chars[i], i, 1));
        final int CURRENCY = 12;
        chars = "￥＄￡＃€№".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(CURRENCY, CHAR_CLASS_MAP, chars[i], i, 1));
        final int SYMBOL = 13;
        chars = "\u00b0\u2032\u2033\u2103\uffe0\uff05\u2030\u33cb\u2113\u3303\u330d\u3314\u3318\u3322\u3323\u3326\u3327\u332b\u3336\u333b\u3349\u334a\u334d\u3351\u3357\u338e\u338f\u339c\u339d\u339e\u33a1\u33c4".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(SYMBOL, CHAR_CLASS_MAP, chars[i], i, 1));
        final int HIRAGANA = 15;
        // toCharArray works per UTF-16 unit, so a glyph written as a letter plus a combining mark
        // becomes two separate keys.
        chars = "あいうえおかがきぎくぐけげこごさざしじすずせぜそぞただちぢつづてでとどなにぬねのはばぱひびぴふぶぷへべぺほぼぽまみむめもやゆよらりるれろわゐゑをんゔか゚き゚く゚け゚こ゚".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(HIRAGANA, CHAR_CLASS_MAP, chars[i], i, 1));
        final int KATAKANA = 16;
        chars = "\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ac\u30ad\u30ae\u30af\u30b0\u30b1\u30b2\u30b3\u30b4\u30b5\u30b6\u30b7\u30b8\u30b9\u30ba\u30bb\u30bc\u30bd\u30be\u30bf\u30c0\u30c1\u30c2\u30c4\u30c5\u30c6\u30c7\u30c8\u30c9\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d0\u30d1\u30d2\u30d3\u30d4\u30d5\u30d6\u30d7\u30d8\u30d9\u30da\u30db\u30dc\u30dd\u30de\u30df\u30e0\u30e1\u30e2\u30e4\u30e6\u30e8\u30e9\u30ea\u30eb\u30ec\u30ed\u30ef\u30f0\u30f1\u30f2\u30f3\u30f4\u30ab\u309a\u30ad\u309a\u30af\u309a\u30b1\u309a\u30b3\u309a\u30bb\u309a\u30c4\u309a\u30c8\u309a\u30f7\u30f8\u30f9\u30fa".toCharArray();
        for (int i = 0; i < chars.length; i = CommonUtils.putCharKey(KATAKANA, CHAR_CLASS_MAP, chars[i], i, 1));
    }

    /**
     * The map lookup runs before the ideograph test, so a listed character keeps its listed class.
     * For example, a character from the FULL_STOP list returns 6, an unlisted ideograph returns
     * 17, and anything else returns 0.
     */
    public static int classify(char c) {
        Map map = CHAR_CLASS_MAP;
        Character character = c;
        Integer value = null;
        boolean found = false;
        if (character != null && map.containsKey(character)) {
            value = (Integer)map.get(character);
            found = true;
        }
        if (found) {
            return value;
        }
        if (CjkPunctuation.isCjkIdeograph(c)) {
            return 17;
        }
        return 0;
    }

    public static int getCharCategory(BoxItem2 node) {
        int n;
        TextRun3 textRun;
        switch (node.getNodeType()) {
            case 9217: {
                // A 9217 node that is not a TextRun3 yields 0 instead of failing the cast.
                textRun = (TextRun3)(TextRun3.class.isInstance(node) ? (TextRun3)node : null);
                if (textRun == null) return 0;
                // Requires non-empty display text, since charAt(0) throws on an empty string.
                n = CharClassifier.classify(textRun.getDisplayText().charAt(0));
                if (n != 0) return n;
                // 25 marks a text run whose first character is unclassified, which keeps it
                // distinct from non-text nodes, which get 0.
                return 25;
            }
            case 10782: {
                return 14;
            }
            case 10754: {
                return 24;
            }
        }
        return 0;
    }
}
