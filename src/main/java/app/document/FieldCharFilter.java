/*
 * Predicate over FieldChar values: returning true accepts the field character.
 */
package app.document;

public interface FieldCharFilter {
    boolean accept(FieldChar fieldChar);
}
