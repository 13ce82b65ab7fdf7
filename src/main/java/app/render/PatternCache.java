package app.render;

/** Tile settings of pattern and small-scale drawing: the scale small strokes are drawn at. */
public class PatternCache {
    public float tileSize = 1f;
}
