package app.document;

import app.render.Color2;

/**
 * A DrawingML colour given as six hex digits of red, green and blue (a:srgbClr). legacyIndex
 * is the spreadsheet colour index some files add, or null.
 */
public final class SrgbColor extends FormulaPart {
    public String value = "";
    public String legacyIndex;

    @Override
    public final int getType() {
        return 0;
    }

    /** The colour the hex digits give; null when they are not six hex digits. */
    @Override
    public final Color2 getLegendEntry(Marker4 marker) {
        if (value == null || value.length() != 6) {
            return null;
        }
        try {
            return new Color2(0xFF000000 | Integer.parseInt(value, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public final FormulaPart copy() {
        SrgbColor copy = new SrgbColor();
        copy.value = value;
        copy.legacyIndex = legacyIndex;
        copyFields(copy);
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        SrgbColor other = (SrgbColor) obj;
        return java.util.Objects.equals(other.value, value) && java.util.Objects.equals(other.legacyIndex, legacyIndex);
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ (value == null ? 0 : value.hashCode());
    }
}
