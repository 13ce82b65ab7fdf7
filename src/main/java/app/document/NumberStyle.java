package app.document;

/**
 * An OpenDocument number style (number:number-style) as PatternWriter.writeNumberPattern reads it:
 * its common style attributes, and in label3 the number format code built from its elements, under
 * which it goes into the import's style table.
 */
public final class NumberStyle extends NamedContainer {
}
