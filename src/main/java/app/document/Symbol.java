package app.document;

/**
 * A bullet list label: one marker character followed by white space. With tabRequired, only a
 * tab may follow it.
 */
public abstract class Symbol extends TokenParser {
    public final char marker;
    public final boolean tabRequired;

    protected Symbol(char marker, boolean tabRequired) {
        super(0);
        this.marker = marker;
        this.tabRequired = tabRequired;
        this.isBullet = true;
        this.simple = true;
    }

    @Override
    public NameLabel parse(String text) {
        if (text.length() < 2 || text.charAt(0) != marker) {
            return null;
        }
        char next = text.charAt(1);
        if (tabRequired ? next != '\t' : !Character.isWhitespace(next)) {
            return null;
        }
        String label = String.valueOf(marker);
        return new NameLabel(label, label);
    }

    /** A bullet repeats: the value after the marker is the marker. */
    @Override
    public String increment(String value) {
        return String.valueOf(marker).equals(value) ? value : "";
    }

    @Override
    public boolean isFirst(String value) {
        return String.valueOf(marker).equals(value);
    }
}
