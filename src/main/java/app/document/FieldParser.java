package app.document;

/**
 * The field reader a text inserter is built with (BaseTextInserter holds it; nothing calls it).
 */
public class FieldParser {
}
