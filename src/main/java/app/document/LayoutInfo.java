package app.document;

/**
 * A layout box's own record (LayoutBox4.layoutInfo), made on first use by getOrCreateInfo. When
 * LayoutBox4.relink moves a group's content between two boxes the records are swapped with it,
 * and owner is set again to the box that now holds the record.
 */
public final class LayoutInfo {
    /** The box that holds this record. */
    public LayoutBox4 owner;

    public LayoutInfo(LayoutBox4 owner) {
        this.owner = owner;
    }
}
