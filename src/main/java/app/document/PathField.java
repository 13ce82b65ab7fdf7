package app.document;

/**
 * The RD field (type 11): it names another document (argument 0; with \f the path is relative to
 * this document's folder) whose table-of-contents, authorities and index entries are collected
 * along with this document's (DocxTableHelper.createFieldFromCode opens it). It shows no result of
 * its own, so it adds nothing to FieldState.
 */
public class PathField extends FieldState {
}
