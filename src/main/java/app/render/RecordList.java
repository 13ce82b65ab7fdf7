/*
 * A Buffer of Vector2 values that adds no members of its own.
 */
package app.render;

public final class RecordList extends Buffer<Vector2>
{
}
