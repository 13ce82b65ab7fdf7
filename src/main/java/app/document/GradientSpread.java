package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * Gradient fill (a:gradFill, type 1): colour stops (a:gsLst) shaded along a line (LineTransform,
 * a:lin) or out from a focus rectangle (RectShade, a:path), with the tile flip (an index into
 * PresetTables.TILE_FLIPS), whether the fill turns with the shape, and the tile rectangle. XmlUtil.
 * buildGradientFill builds one from a fill's gradient properties; writeFill writes it back.
 */
public final class GradientSpread extends AbstractShape {
    public ArrayList<GradientStop> stops = new ArrayList<GradientStop>();
    public Property shadeMode;
    public int flip;
    public boolean rotateWithShape = true;
    public CropInsets tileRect;
    /** Set once the fill was built from a gradient's settings. */
    public boolean enabled;

    public final ArrayList<GradientStop> getStops() {
        return this.stops;
    }

    public final Property getShadeMode() {
        return this.shadeMode;
    }

    public final CropInsets getTileRect() {
        return this.tileRect;
    }

    @Override
    public final int getType2() {
        return 1;
    }

    /** A new gradient fill with copies of the stops, the shade and the tile rectangle. */
    @Override
    public final AbstractShape getParent() {
        GradientSpread copy = new GradientSpread();
        for (GradientStop stop : this.stops) {
            copy.stops.add(stop.copy());
        }
        copy.shadeMode = this.shadeMode == null ? null : this.shadeMode.copy();
        copy.flip = this.flip;
        copy.rotateWithShape = this.rotateWithShape;
        copy.enabled = this.enabled;
        if (this.tileRect != null) {
            copy.tileRect = new CropInsets(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        }
        return copy;
    }

    /** The gradient's start colour as a clear pattern over that background; null without one. */
    @Override
    public final Shading createShading(TargetInfo target) {
        Color2 resolved = createView(target);
        if (resolved.isEmpty()) {
            return null;
        }
        return new Shading(0, Color2.EMPTY, resolved);
    }

    /** The first stop's colour resolved against the target's theme; the empty colour without stops. */
    @Override
    public final Color2 createView(TargetInfo target) {
        return resolveColor(getLineFormat(), target);
    }

    /** The first stop's colour is the primary format. */
    @Override
    public final FormulaPart getLineFormat() {
        return this.stops.isEmpty() ? null : this.stops.get(0).getColor();
    }

    /** The last stop's colour is the secondary format. */
    @Override
    public final FormulaPart getFillFormat() {
        return this.stops.isEmpty() ? null : this.stops.get(this.stops.size() - 1).getColor();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        GradientSpread other = (GradientSpread) obj;
        return this.flip == other.flip && this.rotateWithShape == other.rotateWithShape
                && this.stops.equals(other.stops)
                && (this.shadeMode == null ? other.shadeMode == null : this.shadeMode.equals(other.shadeMode));
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ this.flip ^ this.stops.hashCode()
                ^ (this.shadeMode == null ? 0 : this.shadeMode.hashCode());
    }
}
