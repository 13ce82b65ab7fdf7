package app.document;

/**
 * The second child of a section's container, which holds the section's column layout
 * (TextBoxAnimationBuilder reads it for a section story of a type other than 1). Nothing in the
 * tree creates it yet.
 */
public final class ColumnNode {
    public ColumnLayout2 layout;
}
