/*
 * Final Buffer of Cursor elements that adds no members.
 */
package app.render;

public final class CursorList extends Buffer<Cursor>
{
}
