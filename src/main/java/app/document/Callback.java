package app.document;

/**
 * A callback that a caller hands to loading or saving, typed by what it is told about.
 */
public interface Callback<T> {
}
