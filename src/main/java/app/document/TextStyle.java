package app.document;

/**
 * An OpenDocument text style (number:text-style) as PatternWriter.writeDatePattern reads it: its
 * common style attributes, and in label3 the format code built from its elements, under which it
 * goes into the import's style table.
 */
public final class TextStyle extends NamedContainer {
}
