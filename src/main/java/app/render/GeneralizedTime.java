package app.render;

/** An ASN.1 GeneralizedTime, "YYYYMMDDhhmmss[.fff]" with Z, a +hhmm/-hhmm offset or no zone (local time). */
public final class GeneralizedTime {
    public final String text;

    public GeneralizedTime(String text) {
        this.text = text;
    }

    /**
     * The text in the form "yyyyMMddHHmmssz" reads: the fraction dropped, and the zone written
     * as GMT+hh:mm ("Z" is GMT+00:00); a time without a zone gets the device's offset at that moment.
     */
    public String getTimeString() {
        String time = text;
        int zone = time.length();
        for (int i = 0; i < time.length(); i++) {
            char c = time.charAt(i);
            if (c == 'Z' || c == '+' || c == '-') {
                zone = i;
                break;
            }
        }
        String clock = time.substring(0, zone);
        int dot = clock.indexOf('.');
        if (dot < 0) {
            dot = clock.indexOf(',');
        }
        if (dot >= 0) {
            clock = clock.substring(0, dot);
        }
        while (clock.length() < 14) {
            clock += "0";
        }
        String gmt;
        if (zone == time.length()) {
            java.util.Calendar local = java.util.Calendar.getInstance();
            try {
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
                local.setTime(format.parse(clock));
            } catch (java.text.ParseException e) {
                throw new IllegalArgumentException("invalid date string: " + e.getMessage(), e);
            }
            int minutes = (local.get(java.util.Calendar.ZONE_OFFSET) + local.get(java.util.Calendar.DST_OFFSET)) / 60000;
            gmt = offsetText(minutes);
        } else if (time.charAt(zone) == 'Z') {
            gmt = "GMT+00:00";
        } else {
            String offset = time.substring(zone + 1).replace(":", "");
            int hours = Integer.parseInt(offset.substring(0, 2));
            int mins = offset.length() >= 4 ? Integer.parseInt(offset.substring(2, 4)) : 0;
            gmt = offsetText((time.charAt(zone) == '-' ? -1 : 1) * (hours * 60 + mins));
        }
        return clock + gmt;
    }

    private static String offsetText(int minutes) {
        int abs = Math.abs(minutes);
        return String.format(java.util.Locale.ROOT, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", abs / 60, abs % 60);
    }
}
