package app.render;

/**
 * A date and time as 100-nanosecond ticks since 1 January of year 1, packed in one long with
 * its kind: the low 62 bits hold the ticks and the top two bits the kind (0 unspecified,
 * 1 UTC, 2 local).
 */
public final class DateTime implements Comparable<DateTime> {
    public static final long TICKS_PER_MILLISECOND = 10000L;
    public static final long TICKS_PER_SECOND = 10000000L;
    public static final long TICKS_PER_DAY = 864000000000L;
    /** Ticks of 1 January 1970, the Unix epoch. */
    public static final long EPOCH_TICKS = 621355968000000000L;
    public static final long MAX_TICKS = 3155378975999999999L;
    public static final int KIND_UNSPECIFIED = 0;
    public static final int KIND_UTC = 1;
    public static final int KIND_LOCAL = 2;
    private static final long TICKS_MASK = 0x3FFFFFFFFFFFFFFFL;
    private static final int KIND_SHIFT = 62;

    public static final DateTime MIN_VALUE = new DateTime(0L, KIND_UNSPECIFIED);
    public static final DateTime MAX_VALUE = new DateTime(MAX_TICKS, KIND_UNSPECIFIED);
    /** The value of an unset or unparsed date; it equals MIN_VALUE. */
    public static final DateTime EMPTY = MIN_VALUE;

    private final long dateData;

    public DateTime(long ticks, int kind) {
        if (ticks < 0 || ticks > MAX_TICKS) {
            throw new IllegalArgumentException("ticks out of range: " + ticks);
        }
        if (kind < 0 || kind > 2) {
            throw new IllegalArgumentException("kind " + kind);
        }
        this.dateData = ticks | ((long) kind << KIND_SHIFT);
    }

    public DateTime(long ticks) {
        this(ticks, KIND_UNSPECIFIED);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        this(toTicks(year, month, day, hour, minute, second, millisecond), KIND_UNSPECIFIED);
    }

    private static long toTicks(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59
                || millisecond < 0 || millisecond > 999) {
            throw new IllegalArgumentException("time out of range");
        }
        long days = GregorianChronology.dateToDays(year, month, day);
        return days * TICKS_PER_DAY + ((hour * 60L + minute) * 60L + second) * TICKS_PER_SECOND
            + millisecond * TICKS_PER_MILLISECOND;
    }

    /** From milliseconds since the Unix epoch, as a UTC time. */
    public static DateTime fromEpochMillis(long millis) {
        return new DateTime(EPOCH_TICKS + millis * TICKS_PER_MILLISECOND, KIND_UTC);
    }

    public long getTicks() {
        return dateData & TICKS_MASK;
    }

    /** The kind, from the top two bits. */
    public long getOffsetKind() {
        return dateData >>> KIND_SHIFT;
    }

    /** The packed form: ticks and kind in one long. */
    public long toBinary() {
        return dateData;
    }

    public static DateTime fromBinary(long packed) {
        return new DateTime(packed & TICKS_MASK, (int) (packed >>> KIND_SHIFT));
    }

    public long getEpochMillis() {
        return Math.floorDiv(getTicks() - EPOCH_TICKS, TICKS_PER_MILLISECOND);
    }

    public int getYear() {
        return GregorianChronology.datePart(getTicks(), 0);
    }

    public int getDayOfYear() {
        return GregorianChronology.datePart(getTicks(), 1);
    }

    public int getMonth() {
        return GregorianChronology.datePart(getTicks(), 2);
    }

    public int getDay() {
        return GregorianChronology.datePart(getTicks(), 3);
    }

    /** 0 for Sunday to 6 for Saturday; 1 January of year 1 was a Monday. */
    public int getDayOfWeek() {
        return (int) ((getTicks() / TICKS_PER_DAY + 1) % 7);
    }

    public int getHour() {
        return (int) (getTicks() / (TICKS_PER_SECOND * 3600) % 24);
    }

    public int getMinute() {
        return (int) (getTicks() / (TICKS_PER_SECOND * 60) % 60);
    }

    public int getSecond() {
        return (int) (getTicks() / TICKS_PER_SECOND % 60);
    }

    public int getMillisecond() {
        return (int) (getTicks() / TICKS_PER_MILLISECOND % 1000);
    }

    /** Equal instants; the kind is not compared. */
    public static boolean areEqual(DateTime a, DateTime b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getTicks() == b.getTicks();
    }

    @Override
    public int compareTo(DateTime other) {
        return Long.compare(getTicks(), other.getTicks());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateTime && areEqual(this, (DateTime) o);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getTicks());
    }

    /**
     * Formats with a custom pattern: yyyy/yy/y, MMMM/MMM/MM/M, dddd/ddd/dd/d, HH/H, hh/h, mm/m,
     * ss/s, f.. and F.. (fractions), tt/t, z/zz/zzz (offset), K (kind), ':' and '/' (the
     * culture's separators), quoted text and backslash escapes. Other characters are copied.
     */
    public String format(String pattern, DateStyle style) {
        DateTimeFormatData f = style == null ? DateTimeFormatData.INVARIANT : style.dateTimeFormat();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int n = 1;
            while (i + n < pattern.length() && pattern.charAt(i + n) == c) {
                n++;
            }
            switch (c) {
                case 'y':
                    if (n <= 2) {
                        int y = getYear() % 100;
                        sb.append(n == 2 ? pad(y, 2) : Integer.toString(y));
                    } else {
                        sb.append(pad(getYear(), n));
                    }
                    break;
                case 'M':
                    if (n >= 4) {
                        sb.append(f.monthNames[getMonth() - 1]);
                    } else if (n == 3) {
                        sb.append(f.abbreviatedMonthNames[getMonth() - 1]);
                    } else {
                        sb.append(n == 2 ? pad(getMonth(), 2) : Integer.toString(getMonth()));
                    }
                    break;
                case 'd':
                    if (n >= 4) {
                        sb.append(f.dayNames[getDayOfWeek()]);
                    } else if (n == 3) {
                        sb.append(f.abbreviatedDayNames[getDayOfWeek()]);
                    } else {
                        sb.append(n == 2 ? pad(getDay(), 2) : Integer.toString(getDay()));
                    }
                    break;
                case 'H':
                    sb.append(n >= 2 ? pad(getHour(), 2) : Integer.toString(getHour()));
                    break;
                case 'h': {
                    int h = getHour() % 12;
                    h = h == 0 ? 12 : h;
                    sb.append(n >= 2 ? pad(h, 2) : Integer.toString(h));
                    break;
                }
                case 'm':
                    sb.append(n >= 2 ? pad(getMinute(), 2) : Integer.toString(getMinute()));
                    break;
                case 's':
                    sb.append(n >= 2 ? pad(getSecond(), 2) : Integer.toString(getSecond()));
                    break;
                case 'f':
                case 'F': {
                    String digits = pad((int) (getTicks() % TICKS_PER_SECOND), 7).substring(0, Math.min(n, 7));
                    if (c == 'F') {
                        int end = digits.length();
                        while (end > 0 && digits.charAt(end - 1) == '0') {
                            end--;
                        }
                        digits = digits.substring(0, end);
                        if (digits.isEmpty() && sb.length() > 0 && sb.charAt(sb.length() - 1) == '.') {
                            sb.setLength(sb.length() - 1);
                        }
                    }
                    sb.append(digits);
                    break;
                }
                case 't': {
                    String designator = getHour() < 12 ? f.amDesignator : f.pmDesignator;
                    sb.append(n == 1 && designator.length() > 0 ? designator.substring(0, 1) : designator);
                    break;
                }
                case 'z':
                    sb.append(formatOffset(n));
                    break;
                case 'K':
                    if (getOffsetKind() == KIND_UTC) {
                        sb.append('Z');
                    } else if (getOffsetKind() == KIND_LOCAL) {
                        sb.append(formatOffset(3));
                    }
                    break;
                case ':':
                    sb.append(f.timeSeparator);
                    n = 1;
                    break;
                case '/':
                    sb.append(f.dateSeparator);
                    n = 1;
                    break;
                case '\'':
                case '"': {
                    int end = pattern.indexOf(c, i + 1);
                    if (end < 0) {
                        throw new IllegalArgumentException("unclosed quote in " + pattern);
                    }
                    sb.append(pattern, i + 1, end);
                    n = end - i + 1;
                    break;
                }
                case '\\':
                    if (i + 1 < pattern.length()) {
                        sb.append(pattern.charAt(i + 1));
                    }
                    n = 2;
                    break;
                case '%':
                    n = 1;
                    break;
                default:
                    for (int k = 0; k < n; k++) {
                        sb.append(c);
                    }
                    break;
            }
            i += n;
        }
        return sb.toString();
    }

    private String formatOffset(int width) {
        long offsetMinutes = getOffsetKind() == KIND_UTC ? 0
            : java.util.TimeZone.getDefault().getOffset(getEpochMillis()) / 60000L;
        char sign = offsetMinutes < 0 ? '-' : '+';
        long a = Math.abs(offsetMinutes);
        int hours = (int) (a / 60);
        int minutes = (int) (a % 60);
        if (width == 1) {
            return sign + Integer.toString(hours);
        }
        if (width == 2) {
            return sign + pad(hours, 2);
        }
        return sign + pad(hours, 2) + ":" + pad(minutes, 2);
    }

    private static String pad(int value, int width) {
        String s = Integer.toString(value);
        StringBuilder sb = new StringBuilder();
        for (int k = s.length(); k < width; k++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }

    /** Parse flag: text that holds only a time is accepted, on 1 January of year 1. */
    public static final int ALLOW_TIME_ONLY = 16;
    /** Parse flags: the ISO 8601 layouts are tried after the culture's patterns. */
    public static final int TRY_ISO = 32 | 64;

    /**
     * Reads text with the culture's patterns: short date with long or short time, short date,
     * long date, sortable and full patterns. Returns null when no pattern matches.
     */
    public static DateTime parse(String text, DateStyle style, int flags) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        DateTimeFormatData f = style == null ? DateTimeFormatData.INVARIANT : style.dateTimeFormat();
        java.util.ArrayList<String> patterns = new java.util.ArrayList<>();
        for (String d : f.shortDatePatterns) {
            patterns.add(d + " " + f.longTimePattern);
            patterns.add(d + " " + f.shortTimePattern);
            patterns.add(d);
        }
        for (String d : f.longDatePatterns) {
            patterns.add(d + " " + f.longTimePattern);
            patterns.add(d);
        }
        patterns.add(f.sortableDateTimePattern);
        patterns.add(f.fullDateTimePattern);
        if ((flags & TRY_ISO) != 0 || style == null) {
            patterns.add("yyyy'-'MM'-'dd'T'HH':'mm':'ss.FFFFFFFK");
            patterns.add("yyyy'-'MM'-'dd'T'HH':'mm':'ssK");
            patterns.add("yyyy'-'MM'-'dd'T'HH':'mm':'ss");
            patterns.add("yyyy'-'MM'-'dd");
        }
        if ((flags & ALLOW_TIME_ONLY) != 0) {
            patterns.add(f.longTimePattern);
            patterns.add(f.shortTimePattern);
        }
        for (String p : patterns) {
            if (p == null) {
                continue;
            }
            DateTime result = parseExact(t, p, f);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Reads text that must match one of the patterns exactly, the first that fits; text that
     * fits none is refused with IllegalArgumentException.
     */
    public static DateTime parseExact(String text, String[] patterns, DateStyle style) {
        DateTimeFormatData f = style == null ? DateTimeFormatData.INVARIANT : style.dateTimeFormat();
        String t = text == null ? "" : text.trim();
        for (String pattern : patterns) {
            DateTime result = parseExact(t, pattern, f);
            if (result != null) {
                return result;
            }
        }
        throw new IllegalArgumentException("String '" + text + "' was not recognized as a valid DateTime.");
    }

    /** Reads text that must match pattern exactly; null when it does not. */
    public static DateTime parseExact(String text, String pattern, DateTimeFormatData f) {
        int[] v = {1, 1, 1, 0, 0, 0, 0};
        int kind = KIND_UNSPECIFIED;
        Integer offsetMinutes = null;
        boolean pm = false;
        boolean hasDesignator = false;
        int pos = 0;
        int i = 0;
        try {
            while (i < pattern.length()) {
                char c = pattern.charAt(i);
                int n = 1;
                while (i + n < pattern.length() && pattern.charAt(i + n) == c) {
                    n++;
                }
                switch (c) {
                    case 'y':
                    case 'H':
                    case 'h':
                    case 'm':
                    case 's': {
                        int max = c == 'y' ? (n <= 2 ? 2 : Math.max(n, 4)) : 2;
                        int start = pos;
                        while (pos < text.length() && pos - start < max && Character.isDigit(text.charAt(pos))) {
                            pos++;
                        }
                        if (pos == start || (n >= 2 && c != 'y' && pos - start < 2)) {
                            return null;
                        }
                        int value = Integer.parseInt(text.substring(start, pos));
                        if (c == 'y') {
                            v[0] = n <= 2 ? (value < 50 ? 2000 + value : 1900 + value) : value;
                        } else if (c == 'H' || c == 'h') {
                            v[3] = value;
                        } else if (c == 'm') {
                            v[4] = value;
                        } else {
                            v[5] = value;
                        }
                        break;
                    }
                    case 'M':
                    case 'd': {
                        if (n >= 3) {
                            String[] names = c == 'M' ? (n == 3 ? f.abbreviatedMonthNames : f.monthNames)
                                : (n == 3 ? f.abbreviatedDayNames : f.dayNames);
                            int found = -1;
                            for (int k = 0; k < names.length; k++) {
                                if (text.regionMatches(true, pos, names[k], 0, names[k].length())) {
                                    found = k;
                                    pos += names[k].length();
                                    break;
                                }
                            }
                            if (found < 0) {
                                return null;
                            }
                            if (c == 'M') {
                                v[1] = found + 1;
                            }
                        } else {
                            int start = pos;
                            while (pos < text.length() && pos - start < 2 && Character.isDigit(text.charAt(pos))) {
                                pos++;
                            }
                            if (pos == start || (n == 2 && pos - start < 2)) {
                                return null;
                            }
                            v[c == 'M' ? 1 : 2] = Integer.parseInt(text.substring(start, pos));
                        }
                        break;
                    }
                    case 'f':
                    case 'F': {
                        int start = pos;
                        while (pos < text.length() && pos - start < n && Character.isDigit(text.charAt(pos))) {
                            pos++;
                        }
                        if (c == 'f' && pos - start < n) {
                            return null;
                        }
                        String digits = text.substring(start, pos);
                        v[6] = digits.isEmpty() ? 0 : Integer.parseInt((digits + "000").substring(0, 3));
                        break;
                    }
                    case 't': {
                        String am = f.amDesignator;
                        String pmText = f.pmDesignator;
                        if (!pmText.isEmpty() && text.regionMatches(true, pos, pmText, 0, pmText.length())) {
                            pm = true;
                            pos += pmText.length();
                        } else if (!am.isEmpty() && text.regionMatches(true, pos, am, 0, am.length())) {
                            pos += am.length();
                        } else {
                            return null;
                        }
                        hasDesignator = true;
                        break;
                    }
                    case 'K':
                    case 'z':
                        if (pos < text.length() && text.charAt(pos) == 'Z') {
                            kind = KIND_UTC;
                            pos++;
                        } else if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                            boolean negative = text.charAt(pos) == '-';
                            pos++;
                            int offsetStart = pos;
                            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == ':')) {
                                pos++;
                            }
                            String offsetDigits = text.substring(offsetStart, pos).replace(":", "");
                            int len = offsetDigits.length();
                            int oh = Integer.parseInt(len <= 2 ? offsetDigits : offsetDigits.substring(0, len - 2));
                            int om = len <= 2 ? 0 : Integer.parseInt(offsetDigits.substring(len - 2));
                            offsetMinutes = (negative ? -1 : 1) * (oh * 60 + om);
                            kind = KIND_LOCAL;
                        }
                        break;
                    case '\'':
                    case '"': {
                        int end = pattern.indexOf(c, i + 1);
                        String literal = pattern.substring(i + 1, end);
                        if (!text.startsWith(literal, pos)) {
                            return null;
                        }
                        pos += literal.length();
                        n = end - i + 1;
                        break;
                    }
                    case ':':
                    case '/': {
                        String sep = c == ':' ? f.timeSeparator : f.dateSeparator;
                        if (!text.startsWith(sep, pos)) {
                            return null;
                        }
                        pos += sep.length();
                        n = 1;
                        break;
                    }
                    case '\\':
                        if (pos >= text.length() || text.charAt(pos) != pattern.charAt(i + 1)) {
                            return null;
                        }
                        pos++;
                        n = 2;
                        break;
                    default:
                        for (int k = 0; k < n; k++) {
                            if (pos >= text.length() || text.charAt(pos) != c) {
                                return null;
                            }
                            pos++;
                        }
                        break;
                }
                i += n;
            }
            if (pos != text.length()) {
                return null;
            }
            if (hasDesignator) {
                v[3] = v[3] % 12 + (pm ? 12 : 0);
            }
            long ticks = toTicks(v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
            if (offsetMinutes != null) {
                long utcTicks = ticks - offsetMinutes * 60L * TICKS_PER_SECOND;
                long utcMillis = Math.floorDiv(utcTicks - EPOCH_TICKS, TICKS_PER_MILLISECOND);
                ticks = utcTicks + java.util.TimeZone.getDefault().getOffset(utcMillis) * TICKS_PER_MILLISECOND;
            }
            return new DateTime(ticks, kind);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return format("yyyy'-'MM'-'dd'T'HH':'mm':'ss.FFFFFFFK", null);
    }
}
