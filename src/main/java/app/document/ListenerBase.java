package app.document;

/**
 * The listener a writing visitor is given (FormFieldWriter hands it to its base visitor with the
 * listener holder). No caller in the tree calls a member of it yet; ListenerHolder keeps such
 * listeners.
 */
public interface ListenerBase {
}
