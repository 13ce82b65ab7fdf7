/*
 * Holds colour-processing settings: a colour matrix, a list of colour maps, a shading key and a
 * threshold that starts at -1. New matrices are combined with the current one through
 * ColorMatrix2.concat, and new maps are appended to the array. getColorMaps turns a null list into
 * an empty array, so appendColorMaps can always read a length.
 */
package app.render;

public final class ColorSettings {
    public ColorMatrix2 colorMatrix;
    public ColorMap[] colorMaps;
    public ColorKey shading;
    public float threshold = -1.0f;

    /** Replaces the colour matrix. */
    public final void setValues(ColorMatrix2 colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    public final void appendColorMatrix(ColorMatrix2 matrix) {
        if (matrix == null) {
            throw new NullPointerException("colorMatrix");
        }
        // With no matrix yet, concatenation starts from a ColorMatrix2 built with true instead of
        // failing on null.
        if (this.colorMatrix == null) {
            this.colorMatrix = new ColorMatrix2(true);
        }
        this.colorMatrix = ColorMatrix2.concat(this.colorMatrix, matrix);
    }

    public final ColorMap[] getColorMaps() {
        if (this.colorMaps == null) {
            this.colorMaps = new ColorMap[0];
        }
        return this.colorMaps;
    }

    public final void appendColorMaps(ColorMap[] maps) {
        if (maps == null) {
            throw new NullPointerException("colorMaps");
        } else if (maps.length != 0) {
            // When the current list is empty, the caller's array is stored itself, not copied, so
            // later writes to it show here.
            if (getColorMaps().length == 0) {
                this.colorMaps = maps;
                return;
            }
            // Old maps come first, then the new ones; an empty argument leaves the list unchanged.
            ColorMap[] merged = new ColorMap[(getColorMaps().length + maps.length)];
            System.arraycopy(getColorMaps(), 0, merged, 0, getColorMaps().length);
            System.arraycopy(maps, 0, merged, getColorMaps().length, maps.length);
            this.colorMaps = merged;
        }
    }
}
