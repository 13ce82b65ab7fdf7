/*
 * Declares no members; implementing a type marks it with this type alone.
 */
package app.render;

public interface ImageFormatMarker
{
}
