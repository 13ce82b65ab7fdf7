package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * A DrawingML colour: a base colour of some kind (RGB, scheme, preset, system, HSL) followed by
 * the transforms (alpha, tint, shade, luminance...) applied to it in order. Two colours are equal
 * when they are of the same kind and carry equal transforms; each kind adds its own value.
 */
public abstract class FormulaPart implements Cloneable {
    public ArrayList<FieldBuilder> transforms = new ArrayList<FieldBuilder>();

    /**
     * The kind of colour, one code per subclass.
     */
    public abstract int getType();

    public abstract FormulaPart copy();

    /**
     * The base colour before the transforms, or null when it depends on something the marker
     * does not give.
     */
    public abstract Color2 getLegendEntry(Marker4 marker);

    public int getColorType() {
        return getType();
    }

    public final ArrayList<FieldBuilder> getProps() {
        return this.transforms;
    }

    /**
     * The first scale transform, or null.
     */
    public final ScaledElement getScaledElement() {
        for (FieldBuilder transform : this.transforms) {
            if (transform instanceof ScaledElement) {
                return (ScaledElement) transform;
            }
        }
        return null;
    }

    /**
     * The base colour with every transform applied in order, or null without a base colour.
     */
    public final Color2 resolve(Marker4 marker) {
        Color2 color = getLegendEntry(marker);
        if (color == null) {
            return null;
        }
        for (FieldBuilder transform : this.transforms) {
            color = transform.resolve(color);
        }
        return color;
    }

    /**
     * The colour as resolve(marker) gives it, then passed through the target's own transform
     * (none when null).
     */
    public final Color2 resolve(Marker4 marker, FieldBuilder targetTransform) {
        Color2 color = resolve(marker);
        return color == null || targetTransform == null ? color : targetTransform.resolve(color);
    }

    /**
     * Gives target a copy of each transform.
     */
    public final void copyFields(FormulaPart target) {
        target.transforms = new ArrayList<FieldBuilder>(this.transforms.size());
        for (FieldBuilder transform : this.transforms) {
            target.transforms.add(transform.duplicate());
        }
    }

    public final FormulaPart deepCopy() {
        return copy();
    }

    /**
     * The colour as an RGB colour; its alpha becomes an alpha transform.
     */
    public static FormulaPart fromColor(Color2 color) {
        return of(color.getAlpha() / 255.0, color.getRed(), color.getGreen(), color.getBlue());
    }

    public static FormulaPart of(Color2 color) {
        return fromColor(color);
    }

    public static FormulaPart from(Color2 color) {
        return color == null ? null : fromColor(color);
    }

    public static FormulaPart parseFormula(Color2 color) {
        return from(color);
    }

    public static FormulaPart makeColor(double alpha, int red, int green, int blue) {
        return of(alpha, red, green, blue);
    }

    /**
     * An RGB colour; an opacity below 1 becomes an alpha transform.
     */
    public static FormulaPart of(double alpha, int red, int green, int blue) {
        SrgbColor color = new SrgbColor();
        color.value = String.format("%02X%02X%02X", red & 0xFF, green & 0xFF, blue & 0xFF);
        if (alpha < 1.0) {
            AlphaTransform transform = new AlphaTransform();
            transform.scale = Math.max(0.0, alpha);
            color.transforms.add(transform);
        }
        return color;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        FormulaPart other = (FormulaPart) obj;
        return other.getType() == getType() && other.transforms.equals(this.transforms);
    }

    @Override
    public int hashCode() {
        return getType() * 397 ^ this.transforms.hashCode();
    }
}
