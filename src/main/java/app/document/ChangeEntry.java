package app.document;

/**
 * One change a ChangeTracker child hands to its GroupNode's pendingChanges; the group only
 * collects them.
 */
public final class ChangeEntry {
}
