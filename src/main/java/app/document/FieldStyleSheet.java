package app.document;

/**
 * The field styles of the text export (FieldElement.fieldStyles, save format 70).
 */
public final class FieldStyleSheet {
}
