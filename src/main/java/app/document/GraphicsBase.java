/*
 * Keeps four pen brushes, made at construction from two shade and two highlight colours, and
 * lazily turns each into a cached PathNode filled with that brush and holding one empty Subpath.
 * setPen and setBrush do nothing here, so subclasses supply them.
 */
package app.document;

import app.render.MathUtil;

public abstract class GraphicsBase {

    public app.render.TokenReader[] penBrushes;
    public app.render.PathNode[] cachedRects;

    public GraphicsBase() {
        this.cachedRects = new app.render.PathNode[4];
        this.penBrushes = new app.render.TokenReader[4];
        this.penBrushes[0] =
                new app.render.TokenReader(new app.render.Color2(102, app.render.Color2.SHADE_BASE));
        this.penBrushes[1] =
                new app.render.TokenReader(new app.render.Color2(51, app.render.Color2.SHADE_BASE));
        this.penBrushes[2] =
                new app.render.TokenReader(new app.render.Color2(102, app.render.Color2.HIGHLIGHT_BASE));
        this.penBrushes[3] =
                new app.render.TokenReader(new app.render.Color2(51, app.render.Color2.HIGHLIGHT_BASE));
    }

    public final app.render.PathNode getRect(int brushIndex) {
        // A slot's PathNode is built once and then reused, so every caller gets the same object;
        // brushIndex must be 0 to 3.
        if (this.cachedRects[brushIndex] == null) {
            app.render.PathNode drawable = new app.render.PathNode();
            drawable.fillStyle = this.penBrushes[brushIndex];
            MathUtil.add(drawable.sourceData.subpaths, new app.render.Subpath());
            this.cachedRects[brushIndex] = drawable;
        }
        return this.cachedRects[brushIndex];
    }

    public final app.render.PathNode getDefaultRect() {
        // The default is slot 1, the brush made from 51 with the shade base.
        return getRect(1);
    }

    public void setPen(int id, app.render.PolylinePath points) {
    }

    public void setBrush(int id, app.render.CubicCurve data, int penId) {
    }
}
