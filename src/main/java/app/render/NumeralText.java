package app.render;

/**
 * Numbers written in Chinese numerals, as date pictures give the day of the week (1 is 一, 6 is
 * 六) and counts read aloud: 10 is 十, 15 is 十五, 101 is 一百零一, 20000 is 二万.
 */
public final class NumeralText {

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] GROUPS = {"", "万", "亿", "万亿", "亿亿"};

    private NumeralText() {
    }

    public static String toText(long value) {
        if (value == 0) {
            return "零";
        }
        if (value < 0) {
            return "负" + toText(-value);
        }

        // Split into groups of four digits from the low end; each group takes its own unit.
        long[] groups = new long[5];
        int count = 0;
        for (long rest = value; rest > 0; rest /= 10000) {
            groups[count++] = rest % 10000;
        }

        StringBuilder sb = new StringBuilder();
        boolean gap = false;
        for (int i = count - 1; i >= 0; i--) {
            int group = (int) groups[i];
            if (group == 0) {
                gap = true;
                continue;
            }
            // A zero stands between two groups when digits are skipped between them.
            if (sb.length() > 0 && (gap || group < 1000)) {
                sb.append('零');
            }
            gap = false;
            appendGroup(sb, group);
            sb.append(GROUPS[i]);
        }

        // 10 to 19 at the start drop the leading one: 十, 十五.
        if (sb.length() >= 2 && sb.charAt(0) == '一' && sb.charAt(1) == '十') {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    private static void appendGroup(StringBuilder sb, int group) {
        boolean zero = false;
        boolean started = false;
        for (int pos = 3; pos >= 0; pos--) {
            int digit = (group / (int) Math.pow(10, pos)) % 10;
            if (digit == 0) {
                zero = started;
                continue;
            }
            if (zero) {
                sb.append('零');
                zero = false;
            }
            sb.append(DIGITS.charAt(digit)).append(UNITS[pos]);
            started = true;
        }
    }
}
