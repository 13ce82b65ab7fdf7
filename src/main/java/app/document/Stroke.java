package app.document;

/**
 * A bevel of a 3-D shape (a:bevelT, a:bevelB, w14:bevelT, w14:bevelB): its width and height in
 * EMU and its preset type (an index into PresetTables.BEVEL_PRESETS, ST_BevelPresetType).
 */
public final class Stroke {
    public int width;
    public int height;
    public int type;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Stroke)) {
            return false;
        }
        Stroke other = (Stroke) obj;
        return other.width == this.width && other.height == this.height && other.type == this.type;
    }

    @Override
    public int hashCode() {
        return (this.width * 31 + this.height) * 31 + this.type;
    }
}
