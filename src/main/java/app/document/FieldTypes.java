package app.document;

/**
 * Groups of field types (see FileOpener for the numbers).
 */
public final class FieldTypes {
    private FieldTypes() {
    }

    /**
     * The legacy form fields (ECMA-376 Part 1, 17.16.5.20-22): FORMTEXT (70), FORMCHECKBOX (71)
     * and FORMDROPDOWN (83).
     */
    public static boolean isFormField(int type) {
        return type == 70 || type == 71 || type == 83;
    }
}
