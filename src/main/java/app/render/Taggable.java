/*
 * Declares an empty marker interface with no members.
 */
package app.render;

public interface Taggable
{
}
