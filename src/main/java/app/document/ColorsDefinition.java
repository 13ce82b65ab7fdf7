package app.document;

import app.render.Settings;

/**
 * A diagram's colours definition part (dgm:colorsDef): its id and minimum version, titles and
 * descriptions by language, categories, and the style labels that give each kind of shape its
 * colour lists.
 */
public final class ColorsDefinition {
    public String uniqueId = "";
    public String minVersion = "";
    public TextItem[] titles;
    public TextItem[] descriptions;
    public CategoryEntry[] categories;
    public StyleSet[] labels;
    public Settings<RunProperties2> extensions;
}
