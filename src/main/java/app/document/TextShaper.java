package app.document;

/**
 * An outside text shaper for one font: the glyphs of each text run, shaped in the orientation
 * (TextShaping's ORIENTATION_ codes) and script given, with the OpenType features listed as tags.
 * A run it leaves null is left out of the layout's shaped runs.
 */
public interface TextShaper {
    GlyphCluster[][] shape(String[] runs, int orientation, int script, int[] featureTags);
}
