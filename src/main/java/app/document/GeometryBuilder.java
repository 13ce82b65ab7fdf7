/*
 * Collects polylines of packed points into subpaths and hands them out as an array. appendPolyline
 * converts the points with the current scale, drops a closing point that repeats the first, and
 * starts a subpath if none is open. beginPath and takePaths both first close the open subpath:
 * each of its polylines is marked outer or inner by containment, and the subpath is appended to
 * paths. currentPath is replaced or cleared right after each close, so each subpath is added once.
 */
package app.document;

import app.render.FillStyle;
import app.render.GraphicsUtils;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.LongList;
import app.document.support.PathContainer;
import app.render.Point2D;
import app.document.support.PathSet;
import app.document.support.SubPath;

import java.util.ArrayList;

public abstract class GeometryBuilder {
    public float scale;
    public FillStyle pathStyle;
    public ImagePaint fillStyle;
    public ArrayList<SubPath> paths;
    public float startX;
    public float startY;
    public SubPath currentPath;

    /**
     * For each polyline not yet marked, every other unmarked polyline whose points all lie inside
     * it is marked inner. An empty polyline is never marked and so stays outer.
     */
    public final void closeSubpaths() {
        if (this.currentPath != null) {
            SubPath path = this.currentPath;
            // A subpath lying entirely inside another one is marked as inner.
            boolean[] closed = new boolean[path.size()];

            int i;
            for(i = 0; i < path.size(); ++i) {
                if (!closed[i]) {
                    PathSet list = (PathSet) path.get(i);

                    for(int j = 0; j < path.size(); ++j) {
                        if (i != j && !closed[j]) {
                            PathSet tmp = (PathSet) path.items.get(j);
                            if (tmp.size() != 0) {
                                closed[j] = GraphicsUtils.isPointInShape((Point2D) tmp.get(0), list);

                                for(int k = 1; k < tmp.size() && closed[j]; ++k) {
                                    closed[j] = GraphicsUtils.isPointInShape((Point2D) tmp.get(k), list);
                                }
                            }
                        }
                    }
                }
            }

            for(i = 0; i < path.size(); ++i) {
                PathSet listx = (PathSet) path.get(i);
                if (closed[i]) {
                    listx.setOuter(false);
                } else {
                    listx.setOuter(true);
                }
            }

            // The subpath is added, but currentPath is not cleared here; the callers replace or
            // null it.
            MathUtil.addItem(this.paths, this.currentPath);
        }
    }

    public final void appendPolyline(LongList points, boolean keepOpen) {
        PathContainer path = new PathSet(points.size, keepOpen);

        for(int i = 0; i < points.size; ++i) {
            long value = points.get(i);
            Point2D point = new Point2D(Float.intBitsToFloat((int) value), MathUtil.unpackY(value), this.scale);
            path.add(point);
        }

        if (this.currentPath == null) {
            // With no open subpath, one is started with scale 0 and no texture or style.
            this.beginPath(0.0F, null, null);
        }

        PathContainer current = this.currentPath;
        if (path.size() > 1) {
            Point2D first = (Point2D) path.get(0);
            Point2D last = (Point2D) path.get(path.size() - 1);
            // A closed ring repeats its first point at the end; that copy is dropped. For example,
            // (0,0),(5,0),(0,0) keeps two points.
            if (first.x == last.x && first.y == last.y && first.z == last.z) {
                int idx = path.size() - 1;
                path.items.remove(idx);
            }
        }

        current.add(path);
    }

    public final void beginPath(float scale, ImagePaint texture, FillStyle style) {
        this.closeSubpaths();
        this.scale = scale;
        // The subpath's index is the number of subpaths collected so far, and it takes this
        // builder's pathStyle.
        this.currentPath = new SubPath(this.paths.size(), texture, style);
        this.currentPath.style = this.pathStyle;
    }

    /**
     * Scale stays 0 until beginPath sets it.
     */
    public GeometryBuilder(float defaultScale, float strokeWidth) {
        this.startX = defaultScale;
        this.startY = strokeWidth;
        this.paths = new ArrayList<>();
    }

    public final SubPath[] takePaths() {
        this.closeSubpaths();
        this.currentPath = null;
        // The builder is reset afterwards, so a second call without new polylines returns an empty
        // array.
        SubPath[] result = this.paths.toArray(new SubPath[0]);
        this.paths = new ArrayList<>();
        return result;
    }
}
