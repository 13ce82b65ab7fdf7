package app.document;

/** The table style data of a StyleContext2 (held there; nothing reads it yet). */
public final class TableStyleData {
}
