/*
 * Adds nothing to MailMergeParser; it only provides a distinct final type.
 */
package app.document;

public final class VmlPathTag extends MailMergeParser {
}
