package app.document;

/**
 * A field that takes part in a mail merge in place of a merge field (FieldRun.castIfActive finds
 * it on a field; MailMergeRegion.resolveFieldState builds a FieldRun over its nodes): its start,
 * separator and end nodes and the merge field name it stands for.
 */
public interface MailMergeField {
    /** Whether the field takes part in the merge now. */
    boolean isActive();

    FieldNode getStart();

    FieldCode getSeparator();

    ControlWord2 getEnd();

    /** The merge field name, prefix included, as FieldRun.rawValue holds it. */
    String getRawValue();

    /** Whether the field is kept only when its name resolves to a value in the merge data. */
    boolean needsResolve();
}
