package app.document;

import app.render.MathUtil;
import app.render.PolylinePath;
import app.render.Subpath;

/**
 * Keeps four polyline paths, each in its own subpath of a different rect. setPen appends each
 * segment to two of them.
 */
public final class PathStepUpdater extends GraphicsBase {

    public PolylinePath pathA = new PolylinePath();

    public PolylinePath pathB;

    public PolylinePath pathC;

    public PolylinePath pathD;

    /**
     * The paths are attached here while still empty and are only filled later by setPen.
     */
    public PathStepUpdater() {
        Subpath subpath = new Subpath();
        MathUtil.appendPath(subpath.points, pathA);
        MathUtil.appendPath(getRect(0).geometry.subpaths, subpath);

        pathB = new PolylinePath();
        subpath = new Subpath();
        MathUtil.appendPath(subpath.points, pathB);
        MathUtil.appendPath(getDefaultRect().geometry.subpaths, subpath);

        pathC = new PolylinePath();
        subpath = new Subpath();
        MathUtil.appendPath(subpath.points, pathC);
        MathUtil.appendPath(getRect(2).geometry.subpaths, subpath);

        pathD = new PolylinePath();
        subpath = new Subpath();
        MathUtil.appendPath(subpath.points, pathD);
        MathUtil.appendPath(getRect(3).geometry.subpaths, subpath);
    }

    @Override
    public final void setPen(int pen, PolylinePath path) {
        switch (pen) {
        case 4:
            pathB.points.add(path.points.get(1));
            pathB.points.add(path.points.get(0));
            pathA.points.add(path.points.get(0));
            pathA.points.add(path.points.get(1));
            break;

        case 2:
            pathC.points.add(path.points.get(0));
            pathC.points.add(path.points.get(1));
            pathD.points.add(path.points.get(0));
            pathD.points.add(path.points.get(1));
            break;

        case 3:
            pathC.points.add(path.points.get(1));
            pathC.points.add(path.points.get(0));
            pathB.points.add(path.points.get(0));
            pathB.points.add(path.points.get(1));
            break;

        case 5:
            pathA.points.add(path.points.get(1));
            pathA.points.add(path.points.get(0));
            pathD.points.add(path.points.get(1));
            pathD.points.add(path.points.get(0));
            break;
        }
    }
}
