/*
 * Declares an empty final class with no fields or methods.
 */
package app.document;

public final class Placeholder
{
}
