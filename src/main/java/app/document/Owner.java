package app.document;

import java.util.HashMap;

/**
 * The owner of the small value styles (Style3) a layout builds: it keeps one shared instance of
 * each distinct style, looked up by the style itself (Style3 hashes and compares by value).
 * ShapeOutline.intern uses instances, AxisLayout.resolve uses layouts and StyleState6 its shared
 * styles.
 */
public class Owner {
    public final HashMap<ShapeOutline, ShapeOutline> instances = new HashMap<>();
    public final HashMap<AxisLayout, AxisLayout> layouts = new HashMap<>();
    public final HashMap<StyleState6, StyleState6> sharedStyles = new HashMap<>();
}
