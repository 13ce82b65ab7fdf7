package app.document;

/**
 * Builds the work that runs over a range once a field's or an action's result is in place
 * (ShowTableAction runs the one CompositeContainer builds from its children); null where there is
 * nothing to run.
 */
public interface Buildable {
    Handler3 build();
}
