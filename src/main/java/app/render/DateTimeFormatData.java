package app.render;

/**
 * A culture's date and time patterns, separators and names. A frozen instance refuses changes
 * made through its setters; the public fields are filled while reading culture data.
 */
public final class DateTimeFormatData {
    public static final DateTimeFormatData INVARIANT = createInvariant();

    public String[] longDatePatterns;
    public String longTimePattern;
    public String[] shortDatePatterns;
    public String shortTimePattern;
    public String monthDayPattern;
    public String[] yearMonthPatterns;
    public String dateSeparator;
    public String timeSeparator;
    public String fullDateTimePattern;
    public String amDesignator;
    public String pmDesignator;
    public String rfc1123Pattern;
    public String sortableDateTimePattern;
    public String universalSortableDateTimePattern;
    public String[] monthNames;
    public String[] abbreviatedMonthNames;
    public String[] dayNames;
    public String[] abbreviatedDayNames;
    private boolean frozen;

    private static DateTimeFormatData createInvariant() {
        DateTimeFormatData d = new DateTimeFormatData();
        d.longDatePatterns = new String[] {"dddd, dd MMMM yyyy"};
        d.longTimePattern = "HH:mm:ss";
        d.shortDatePatterns = new String[] {"MM/dd/yyyy"};
        d.shortTimePattern = "HH:mm";
        d.monthDayPattern = "MMMM dd";
        d.yearMonthPatterns = new String[] {"yyyy MMMM"};
        d.dateSeparator = "/";
        d.timeSeparator = ":";
        d.fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss";
        d.amDesignator = "AM";
        d.pmDesignator = "PM";
        d.rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
        d.sortableDateTimePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
        d.universalSortableDateTimePattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
        d.frozen = true;
        return d;
    }

    public DateTimeFormatData() {
        monthNames = new String[] {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};
        abbreviatedMonthNames = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};
        dayNames = new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        abbreviatedDayNames = new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    }

    /** Makes this instance read-only. */
    public void freeze() {
        frozen = true;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /** A changeable copy. */
    public DateTimeFormatData copy() {
        DateTimeFormatData d = new DateTimeFormatData();
        d.longDatePatterns = longDatePatterns == null ? null : longDatePatterns.clone();
        d.longTimePattern = longTimePattern;
        d.shortDatePatterns = shortDatePatterns == null ? null : shortDatePatterns.clone();
        d.shortTimePattern = shortTimePattern;
        d.monthDayPattern = monthDayPattern;
        d.yearMonthPatterns = yearMonthPatterns == null ? null : yearMonthPatterns.clone();
        d.dateSeparator = dateSeparator;
        d.timeSeparator = timeSeparator;
        d.fullDateTimePattern = fullDateTimePattern;
        d.amDesignator = amDesignator;
        d.pmDesignator = pmDesignator;
        d.rfc1123Pattern = rfc1123Pattern;
        d.sortableDateTimePattern = sortableDateTimePattern;
        d.universalSortableDateTimePattern = universalSortableDateTimePattern;
        d.monthNames = monthNames.clone();
        d.abbreviatedMonthNames = abbreviatedMonthNames.clone();
        d.dayNames = dayNames.clone();
        d.abbreviatedDayNames = abbreviatedDayNames.clone();
        return d;
    }

    public void setDateSeparator(String separator) {
        checkWritable();
        dateSeparator = separator;
    }

    public void setTimeSeparator(String separator) {
        checkWritable();
        timeSeparator = separator;
    }

    private void checkWritable() {
        if (frozen) {
            throw new IllegalStateException("Instance is read-only.");
        }
    }
}
