package app.document;

/** What a SelectorGroup's rules are grouped under (the group holds it; nothing reads it yet). */
public final class SelectorOwner {
}
