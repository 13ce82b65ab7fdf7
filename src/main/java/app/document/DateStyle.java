package app.document;

/**
 * An OpenDocument date or time style as PatternWriter.writeSkeletonPattern reads it: its common
 * style attributes, its language and country (in geometry), and in label3 the date format code
 * built from its elements, under which it goes into the import's style table.
 */
public final class DateStyle extends NamedContainer {
}
