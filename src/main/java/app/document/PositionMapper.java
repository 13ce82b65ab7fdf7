/*
 * Maps a long position to a Vertex, or through locateEnd to an ArcGeometry2.
 */
package app.document;

public abstract class PositionMapper {

    public abstract ArcGeometry2 locateEnd(long position);

    public abstract Vertex locate(long position);
}
