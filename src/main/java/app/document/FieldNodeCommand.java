package app.document;

/**
 * A field given as a command (its name and the run properties it is written with):
 * DocxExporter.visitFieldCommand writes one whose name is FieldCodes.REPLACED_FIELD as a DATE field
 * when the save options replace special fields, and hands any other to the field tracker.
 * Nothing in the tree creates one yet.
 */
public final class FieldNodeCommand {
    public String fieldName;
    public PropertyMap properties;
}
