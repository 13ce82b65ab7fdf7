/*
 * Declares an empty final class with no members or behavior.
 */
package app.document;

public final class ReservedPlaceholder {
}
