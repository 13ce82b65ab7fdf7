package app.document;

/**
 * The list a node of an OpenDocument export is written in (WriterContext.getListFor): RevisionWriter2
 * compares it with the scope its tracked changes are written for and hands it on; no caller reads a
 * member of it.
 */
public class ListScope {
}
