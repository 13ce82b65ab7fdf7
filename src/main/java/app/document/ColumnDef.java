package app.document;

/**
 * One column of a section's column layout (w:col): its width and the space after it, in twips.
 */
public final class ColumnDef {
    public int width;
    public int space;
}
