/*
 * Concrete BaseShape subclass that adds no members of its own.
 */
package app.document;

public class DefaultShape extends BaseShape
{
}
