package app.document;

import app.render.Subpath;

/**
 * The tiles a gradient fill is built from: the sub-paths (stored in pairs when their count is
 * even), the sub-path index each path uses, and the tile size packed as two floats (width in the
 * low word).
 */
public final class TileInfo {
    public Subpath[] subpaths;
    public int[] indexes;
    public long timestamp;
}
