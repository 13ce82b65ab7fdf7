package app.document;

/** A source part a ResourceContext has still to read (its sources list holds them; nothing reads them yet). */
public final class PendingPart {
}
