package app.document;

import app.render.Settings;
import java.util.Objects;

/**
 * The 3-D shape properties of a shape or of text (a:sp3d, w14:props3d): extrusion height and
 * contour width in EMU, the distance z from the ground plane, the preset material (an index into
 * PresetTables.MATERIALS), the top and bottom bevels, the extrusion and contour colours and the
 * extension list. isDefault marks a set that only stands for the defaults, which the writer leaves
 * out unless asked to write it.
 */
public final class NumberingProps {
    public boolean isDefault;
    public long extrusionHeight;
    public long contourWidth;
    public long z;
    public int material;
    public Stroke bevelTop;
    public Stroke bevelBottom;
    public FormulaPart extrusionColor;
    public FormulaPart contourColor;
    public Settings<RunProperties2> extensions;

    /** The colours are copied by their own copy(); the bevels and the extension list are shared. */
    public final NumberingProps copy() {
        NumberingProps copy = new NumberingProps();
        copy.isDefault = isDefault;
        copy.extrusionHeight = extrusionHeight;
        copy.contourWidth = contourWidth;
        copy.z = z;
        copy.material = material;
        copy.bevelTop = bevelTop;
        copy.bevelBottom = bevelBottom;
        copy.extrusionColor = (extrusionColor != null) ? extrusionColor.copy() : null;
        copy.contourColor = (contourColor != null) ? contourColor.copy() : null;
        copy.extensions = extensions;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NumberingProps)) {
            return false;
        }
        NumberingProps other = (NumberingProps) obj;
        return isDefault == other.isDefault && extrusionHeight == other.extrusionHeight
                && contourWidth == other.contourWidth && z == other.z && material == other.material
                && Objects.equals(bevelTop, other.bevelTop) && Objects.equals(bevelBottom, other.bevelBottom)
                && Objects.equals(extrusionColor, other.extrusionColor)
                && Objects.equals(contourColor, other.contourColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isDefault, extrusionHeight, contourWidth, z, material, extrusionColor, contourColor);
    }
}
