package app.document;

/**
 * What a merge field (FieldRun) keeps from parsing its code: its name, kind and image sizes.
 * clear drops them, so the next rebuild parses the code again.
 */
public final class FieldValueCache {
    private FieldValueCache() {
    }

    public static void clear(FieldRun field) {
        field.fieldName = null;
        field.kind = 0;
        field.min = null;
        field.max = null;
    }
}
