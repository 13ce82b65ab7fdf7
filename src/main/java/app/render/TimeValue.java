package app.render;

/** An X.509 Time: a UtcTime (years 1950 to 2049) or a GeneralizedTime, held in value. */
public final class TimeValue {
    public final Object value;

    public TimeValue(Object value) {
        this.value = value;
    }

    /** The time that obj encodes (tag 23 UTCTime or tag 24 GeneralizedTime). */
    public static TimeValue getInstance(Object obj) {
        if (obj instanceof TimeValue) {
            return (TimeValue) obj;
        }
        Primitive p = obj instanceof Asn1Element ? ((Asn1Element) obj).toASN1Primitive() : null;
        if (p instanceof StreamReader.Value) {
            StreamReader.Value v = (StreamReader.Value) p;
            String text = new String(v.contents, java.nio.charset.StandardCharsets.US_ASCII);
            if (v.identifier == 0x17) {
                return new TimeValue(new UtcTime(text));
            }
            if (v.identifier == 0x18) {
                return new TimeValue(new GeneralizedTime(text));
            }
        }
        throw new IllegalArgumentException("unknown object in factory: " + (obj == null ? "null" : obj.getClass().getName()));
    }
}
