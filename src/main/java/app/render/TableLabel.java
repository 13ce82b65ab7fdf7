package app.render;

/** An entry of an OpenType font's table directory: the table's tag, checksum, offset and length. */
public final class TableLabel {
    public final String label;
    public final int checksum;
    public final int offset;
    public final int length;

    public TableLabel(String label, int checksum, int offset, int length) {
        this.label = label;
        this.checksum = checksum;
        this.offset = offset;
        this.length = length;
    }
}
