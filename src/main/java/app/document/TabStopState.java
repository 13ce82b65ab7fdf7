package app.document;

/**
 * The save visitor's once-per-document list state (option 8): the list labels are numbered
 * afresh before the first list item whose label is offset needs its label, and not again.
 */
public final class TabStopState {
    /** Set until the list labels have been renumbered for this save. */
    public boolean needsLayout = true;
}
