package app.document;

/**
 * A list scope that holds tracked changes of its own: RevisionWriter2.shouldSkip writes a run for
 * it only when the run's node belongs to that very list.
 */
public class ListRevision extends ListScope {
}
