package app.document;

/**
 * Applies run formatting while HtmlTreeBuilder builds the document (HtmlTreeBuilder.formattingApplier).
 */
public final class FormattingApplier {
}
