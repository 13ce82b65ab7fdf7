package app.document;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Numbers a document's list paragraphs the way OOXML numbering counts them (ECMA-376 Part 1,
 * 17.9) and gives each one its list label (Paragraph.getListLabel); a paragraph that is not
 * numbered gets none. Lists that share an abstract list (w:abstractNum) share its counters. A
 * level starts at its start value (w:start, or a w:lvlOverride/w:startOverride the first time
 * its list instance is used), counts up by one, and starts again after a paragraph of the level
 * its w:lvlRestart names or a higher one (by default any higher level; -1 never).
 */
public final class ListRenumberer {
    private static final int LEVELS = 9;

    private ListRenumberer() {
    }

    /** The counters of one abstract list. */
    private static final class Counters {
        final int[] values = new int[LEVELS];
        final boolean[] started = new boolean[LEVELS];
    }

    public static void apply(Document2 document) {
        Map<LayoutPosition3, Counters> byList = new HashMap<>();
        Set<StyleRun> used = new HashSet<>();
        for (Paragraph p : new NodeList3<Paragraph>(document, 8, true)) {
            p.listLabel = null;
            Block block = p.getBlock(0);
            StyleRun list = document.lists.getById(block.getListId());
            if (list == null) {
                continue;
            }
            int levelCount = list.getFont().getCount();
            int level = Math.max(0, Math.min(block.getListLevel(), levelCount - 1));
            Counters counters = byList.computeIfAbsent(list.getStyleCache(), k -> new Counters());
            // A start override restarts its level where the list instance is first used.
            if (used.add(list)) {
                for (int k = 0; k < levelCount; k++) {
                    if (list.findBoldRun(k) != null) {
                        counters.started[k] = false;
                    }
                }
            }
            for (int k = level + 1; k < levelCount; k++) {
                if (level <= list.getFontSpec(k).getPosition()) {
                    counters.started[k] = false;
                }
            }
            if (counters.started[level]) {
                counters.values[level]++;
            } else {
                counters.values[level] = list.getFontValue(level);
                counters.started[level] = true;
            }
            int[] numbers = new int[LEVELS];
            int[] formats = new int[LEVELS];
            for (int k = 0; k < LEVELS; k++) {
                if (k < levelCount) {
                    numbers[k] = counters.started[k] ? counters.values[k] : list.getFontValue(k);
                    formats[k] = list.getFontSpec(k).getKind();
                }
            }
            Style format = list.getFontSpec(level);
            p.listLabel = new ListLabelAttributes(format, numbers, formats, labelFont(p, format));
        }
    }

    /** The label's font: the level's run properties over those of the paragraph mark. */
    private static ListLabelAttributes.Font labelFont(Paragraph p, Style level) {
        DocProperties run = p.copyRunProperties(0);
        // 230: the font name, 190: the size in half-points.
        for (int key : new int[] { 230, 190 }) {
            Object own = level.getTags().getProperty(key);
            if (own != null) {
                run.setProperty(key, own);
            }
        }
        return new ListLabelAttributes.Font(run.getFontFamilyName(), run.getLeadingSpace() / 2.0);
    }

    /** n in a number format (w:numFmt, as EncodingTable reads it); formats not drawn here give digits. */
    public static String formatNumber(int n, int format) {
        switch (format) {
            case 1:
                return n > 0 ? SymbolToken.RomanNumerals.format(n).toUpperCase() : Integer.toString(n);
            case 2:
                return n > 0 ? SymbolToken.RomanNumerals.format(n) : Integer.toString(n);
            case 3:
                return n > 0 ? letters(n).toUpperCase() : Integer.toString(n);
            case 4:
                return n > 0 ? letters(n) : Integer.toString(n);
            case 5:
                return n + ordinalSuffix(n);
            case 8:
                return Integer.toHexString(n).toUpperCase();
            case 9:
                return chicago(n);
            case 22:
                return n >= 0 && n < 10 ? "0" + n : Integer.toString(n);
            case 23:
            case 255:
                return "";
            case 26:
                return n + ".";
            case 27:
                return "(" + n + ")";
            case 57:
                return "- " + n + " -";
            default:
                return Integer.toString(n);
        }
    }

    /** a..z, then aa..zz, aaa..: the letter repeats once more for each round of the alphabet. */
    private static String letters(int n) {
        char c = (char) ('a' + (n - 1) % 26);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= (n - 1) / 26; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    private static String ordinalSuffix(int n) {
        int m = Math.abs(n) % 100;
        if (m >= 11 && m <= 13) {
            return "th";
        }
        switch (m % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** *, †, ‡, §, then each doubled, tripled, ... */
    private static String chicago(int n) {
        if (n <= 0) {
            return Integer.toString(n);
        }
        char c = "*\u2020\u2021\u00a7".charAt((n - 1) % 4);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= (n - 1) / 4; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
