/*
 * Holds one run's properties under a string key. lookup fetches an entry from a shared Settings
 * table or creates one there, and copyProps returns a copy whose nested property objects are
 * replaced by their own copies.
 */
package app.document;

import app.render.Settings;
import app.render.StringLookup;
import app.render.TextCompare;

public final class RunProperties2 implements Cloneable {
    public String key;
    public AbstractShape shadow;
    public String label;
    public boolean bold;
    public NodeHolder effects;
    public ShapeOptions textProps;
    public TextCompare colorScheme;
    public String fontName;
    public CloneableState lineProps;
    public Shape paragraphProps;
    public boolean hasFill;
    public FrameInfo frame;
    public StringLookup<byte[]> cache;
    public TabStops tabs;

    public RunProperties2(String key, String label) {
        this.colorScheme = TextCompare.DEFAULT;
        this.cache = new StringLookup<>(true);
        this.key = key;
        this.label = label;
    }

    /**
     * A missing key gets a new entry with a null label, stored before returning, so later lookups
     * of the same key return that same object.
     */
    public static RunProperties2 lookup(Settings<RunProperties2> objects, String s) {
        RunProperties2 props = objects.get(s);
        if (props == null) {
            props = new RunProperties2(s, null);
            objects.put(s, props, false);
        }
        return props;
    }

    public RunProperties2 copyProps() {
        RunProperties2 copy = null;
        try {
            // Object.clone makes a shallow copy; the steps below replace each non-null nested
            // object, while cache and colorScheme stay shared with the original.
            copy = (RunProperties2)clone();
        }
        catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so clone does not throw here; this only wraps the
            // checked exception.
            throw new IllegalStateException(e);
        }
        if (lineProps != null)
            copy.lineProps = lineProps.cloneState();
        if (shadow != null)
            copy.shadow = shadow.getParent();
        if (paragraphProps != null)
            copy.paragraphProps = paragraphProps.copy();
        if (tabs != null)
            copy.tabs = tabs.copy();
        if (frame != null)
            copy.frame = frame.copy();
        if (effects != null)
            copy.effects = effects.copy();
        if (textProps != null)
            copy.textProps = textProps.copy();
        return copy;
    }

    /**
     * Creates effects on first use and returns the same holder afterwards.
     */
    public NodeHolder ensureEffects() {
        if (effects == null) {
            effects = new NodeHolder();
        }
        return effects;
    }
}
