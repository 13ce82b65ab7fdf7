package app.render;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/** An ASN.1 UTCTime, "YYMMDDhhmm[ss]Z" or with a +hhmm/-hhmm offset; YY below 50 is 20YY. */
public final class UtcTime {
    public final String text;

    public UtcTime(String text) {
        this.text = text;
    }

    /** The moment the text names. */
    public Date getDate() throws ParseException {
        String time = text;
        int zone = Math.max(time.indexOf('Z'), Math.max(time.indexOf('+'), time.indexOf('-')));
        String clock = zone < 0 ? time : time.substring(0, zone);
        if (clock.length() == 10) {
            clock += "00";
        }
        String offset = zone < 0 || time.charAt(zone) == 'Z' ? "+0000" : time.substring(zone);
        int year = Integer.parseInt(clock.substring(0, 2));
        String century = year < 50 ? "20" : "19";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssZ");
        format.setTimeZone(new SimpleTimeZone(0, "Z"));
        return format.parse(century + clock + offset);
    }
}
