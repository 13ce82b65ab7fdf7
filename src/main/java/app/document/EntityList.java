/*
 * A RecordCollection of LengthPrefixedRecord items whose constructor passes 0 to the base.
 */
package app.document;

public final class EntityList extends RecordCollection<LengthPrefixedRecord>
{
    public EntityList() {
        super(0);
    }
}
