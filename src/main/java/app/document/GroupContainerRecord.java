package app.document;

/**
 * A group's container record, of the fixed type 61443 (CombinedRecord, a shape's, is 61444): its first
 * child is the group's own shape container, the rest are its members in order.
 */
public final class GroupContainerRecord extends ContainerNode2 {
    public GroupContainerRecord() {
        super(61443);
    }
}
