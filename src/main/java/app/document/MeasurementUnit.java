/*
 * Holds a length rounded through GraphicsUtils.toTwentieths and divided back by 20. The value
 * comes either from a border spec, which also supplies start from its style and end from its
 * color, or from a bare number.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtils;

public final class MeasurementUnit {

    public MeasurementUnit(BorderSpec2 spec) {
        twips = MathUtils.round(GraphicsUtils.toTwentieths(spec.getPoints())) / 20.0;
        start = spec.style;
        end = spec.color;
    }

    /**
     * The bare-number form sets start and end to 0, and isDefault marks that no border spec was
     * given.
     */
    public MeasurementUnit(double value) {
        twips = MathUtils.round(GraphicsUtils.toTwentieths(value)) / 20.0;
        start = 0;
        end = 0;
        isDefault = true;
    }

    public double twips;
    public int start;
    public int end;
    public boolean isDefault;
}
