package app.document;

/**
 * The paragraph reader a text inserter is built with (BaseTextInserter holds it; nothing calls it).
 */
public class ParagraphParser {
}
