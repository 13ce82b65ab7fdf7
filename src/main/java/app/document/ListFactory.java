package app.document;

/**
 * The list part of the shared reader factories (ReaderFactory.listFactory): created with the others
 * when ReaderFactory loads; no reader asks it for anything yet.
 */
public final class ListFactory {
}
