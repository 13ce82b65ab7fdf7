package app.document;

/**
 * The key LineLayout keeps a label cache entry under (currentKey, entryByKey); LineLayout only
 * holds it and looks entries up by it, so two keys are the same key only when they are the same
 * object.
 */
public final class LayoutKey {
}
