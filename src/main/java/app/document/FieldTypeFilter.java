package app.document;

/**
 * The field types whose fields a paged HTML export treats as visible (PagedDocumentBuilder).
 */
public final class FieldTypeFilter {
    private final int[] types;

    public FieldTypeFilter(int... types) {
        this.types = types.clone();
    }

    public final boolean contains(int fieldType) {
        for (int type : this.types) {
            if (type == fieldType) {
                return true;
            }
        }
        return false;
    }
}
