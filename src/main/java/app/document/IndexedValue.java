package app.document;

/** A progress report: the stage it belongs to and how far that stage has got (0 to 100). */
public final class IndexedValue {
    public final int index;
    public final double value;

    public IndexedValue(int index, double value) {
        this.index = index;
        this.value = value;
    }
}
