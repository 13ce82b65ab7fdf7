package app.render;

/**
 * The EMF mapping state: window and viewport origins and extents (int pairs packed in a long,
 * x in the low 32 bits), the map mode and the world transform.
 */
public class MappingState {
    public long windowOrg;
    public long windowExt = pack(1, 1);
    public long viewportOrg;
    public long viewportExt = pack(1, 1);
    public int mapMode = 1;
    public Matrix2 worldTransform = new Matrix2();

    public static long pack(int x, int y) {
        return ((long) y << 32) | (x & 0xFFFFFFFFL);
    }

    public static int lowInt(long packed) {
        return (int) packed;
    }

    public static int highInt(long packed) {
        return (int) (packed >> 32);
    }

    public final void setWindowExt(long ext) {
        windowExt = ext;
    }

    public final void setWindowOrg(long org) {
        windowOrg = org;
    }

    public final void setViewportExt(long ext) {
        viewportExt = ext;
    }

    public final void setViewportOrg(long org) {
        viewportOrg = org;
    }

    /** Scales the viewport extent (ScaleViewportExtEx). */
    public final void scaleViewportExt(EmfStreamReader.ExtentScale scale) {
        setViewportExt(scale.scale(viewportExt));
    }

    public final void setMapMode(int mode) {
        mapMode = mode;
    }

    /**
     * Changes the world transform as ModifyWorldTransform does: 1 resets it, 2 multiplies on the
     * left (the new matrix applies first), 3 on the right, 4 replaces it.
     */
    public final void applyTransform(Matrix2 matrix, int mode) {
        switch (mode) {
            case 1:
                worldTransform = new Matrix2();
                break;
            case 2:
                worldTransform.multiply(matrix, 0);
                break;
            case 3:
                worldTransform.multiply(matrix, 1);
                break;
            case 4:
                worldTransform = matrix.copy();
                break;
            default:
                throw new IllegalArgumentException("Unknown world transform mode " + mode);
        }
    }

    /** Logical units per millimetre for the fixed map modes, or 0 for the scalable ones. */
    public static double unitsPerMillimetre(int mapMode) {
        switch (mapMode) {
            case 2:
                return 10.0;
            case 3:
                return 100.0;
            case 4:
                return 100.0 / 25.4;
            case 5:
                return 1000.0 / 25.4;
            case 6:
                return 1440.0 / 25.4;
            default:
                return 0.0;
        }
    }

    /**
     * The page transform from logical to device units: window origin to viewport origin, scaled
     * by viewport over window extent (isotropic mode keeps x and y scale equal). Fixed map modes
     * scale by the device resolution (dpi) and flip y.
     */
    public final Matrix2 pageTransform(float dpi) {
        float sx;
        float sy;
        double perMm = unitsPerMillimetre(mapMode);
        if (mapMode == 1) {
            sx = 1;
            sy = 1;
        } else if (perMm > 0) {
            sx = (float) (dpi / 25.4 / perMm);
            sy = -sx;
        } else {
            int wx = lowInt(windowExt);
            int wy = highInt(windowExt);
            sx = wx == 0 ? 1 : (float) lowInt(viewportExt) / wx;
            sy = wy == 0 ? 1 : (float) highInt(viewportExt) / wy;
            if (mapMode == 7) {
                float s = Math.min(Math.abs(sx), Math.abs(sy));
                sx = Math.signum(sx) * s;
                sy = Math.signum(sy) * s;
            }
        }
        float tx = lowInt(viewportOrg) - lowInt(windowOrg) * sx;
        float ty = highInt(viewportOrg) - highInt(windowOrg) * sy;
        return new Matrix2(sx, 0, 0, sy, tx, ty);
    }

    /** World transform followed by the page transform. */
    public final Matrix2 deviceTransform(float dpi) {
        Matrix2 result = worldTransform.copy();
        result.multiply(pageTransform(dpi), 1);
        return result;
    }
}
