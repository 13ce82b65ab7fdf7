/*
 * Declares an abstract subclass of CompoundSelector that adds no members of its own.
 */
package app.document;

public abstract class AbstractTemplate extends CompoundSelector
{
}
