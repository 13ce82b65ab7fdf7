package app.document;

/** The state table of a ContextStack (made with the stack and held; nothing reads it yet). */
public final class StateTable {
}
