package app.document;

/**
 * One name and value of a {@link PairList}.
 */
public final class PairEntry {
    public final String name;
    public final String value;

    public PairEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
