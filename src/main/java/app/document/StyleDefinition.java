package app.document;

import app.render.Settings;

/**
 * A diagram's style definition part (dgm:styleDef): its id and minimum version, titles and
 * descriptions by language, categories, the 3-D scene, and the style labels that give each kind of
 * shape its theme style references and 3-D look.
 */
public final class StyleDefinition {
    public String uniqueId = "";
    public String minVersion = "";
    public TextItem[] titles;
    public TextItem[] descriptions;
    public CategoryEntry[] categories;
    public BorderProps scene3d;
    public StyleLabel[] labels;
    public Settings<RunProperties2> extensions;

    /**
     * The label with the given name (the first one when names repeat), or null when there is none
     * or no labels were read.
     */
    public final StyleLabel findStyleLabel(String name) {
        if (labels == null) {
            return null;
        }
        for (StyleLabel label : labels) {
            if (label.name != null && label.name.equals(name)) {
                return label;
            }
        }
        return null;
    }
}
