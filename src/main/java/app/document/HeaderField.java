package app.document;

/** One header line of a MIME message or body part: its name and its parsed value. */
public final class HeaderField {
    public final String name;
    public final HeaderValue value;

    public HeaderField(String name, HeaderValue value) {
        this.name = name;
        this.value = value;
    }
}
