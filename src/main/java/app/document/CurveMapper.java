/*
 * Maps a curve by passing only its start and end values to MathUtil.combine, which packs them into
 * one long.
 */
package app.document;

import app.render.MathUtil;

public final class CurveMapper extends TabAlignment {
    @Override
    public final long mapCurve(float start, float middle, float end, long packed) {
        return MathUtil.combine(start, end);
    }
}
