package app.document;

/**
 * The named numbering styles of a document (Document2.numberingStore, getNamedStyleStore): the
 * document only creates and hands on the store; no caller reads from it yet.
 */
public final class NumberingStore {
}
