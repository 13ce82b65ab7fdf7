/*
 * Builds a PathNode from the drawing items and style held in a GraphicsState2. drawShapes sets
 * scale factors on the RenderContext3 and groups the items into subpaths. render then adds an
 * outline when visible is set and takes a fill from applyStyle. Both steps temporarily replace
 * fields of the shared targetInfo and restore them in finally. Any exception is logged and turns
 * the result into null.
 */
package app.document;

import app.render.Bounds;
import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.PathNode;
import app.render.StringUtils;
import app.render.Subpath;

public final class DmlPathRenderer {

    public GraphicsState2 settings;

    /** Render the path stored in the settings. */
    public static PathNode render(GraphicsState2 settings, Marker5 matrix) {
        DmlPathRenderer self = new DmlPathRenderer(settings);
        PathNode path = null;

        // Nothing is built only when the path is invisible and count is 4, the value for which
        // applyStyle gives no fill.
        if (self.settings.visible ||
            self.settings.count != 4)
        {
            try
            {
                PathNode created = new PathNode();
                // The subpaths are collected before the outline and fill are made.
                self.drawShapes(matrix, created);

                // Build the outline with the bounds moved to the origin
                if (self.settings.visible)
                {
                    RenderContext3
                        sc = ((RenderContext3)matrix);
                    TargetInfo render = sc.targetInfo;
                    ImagePaint outline;
                    if (render == null)
                        outline = sc.buildOutline();
                    else
                    {
                        Bounds bounds = render.bounds;
                        try
                        {
                            // The outline is built with the same width and height but at origin
                            // (0,0); the caller's bounds are put back in finally.
                            render.bounds = new Bounds(0.0F, 0.0F, bounds.width, bounds.height);
                            outline = sc.buildOutline();
                        }
                        finally
                        {
                            sc.targetInfo.bounds = bounds;
                        }
                    }
                    created.strokeStyle = outline;
                }

                // Apply the fill style to the path
                FillStyle fill = self.applyStyle(matrix, created);
                created.fillStyle = fill;

                // An outlined path drops a transparent fill.
                if(created.strokeStyle != null && fill != null && fill.isTransparent())
                    created.fillStyle = null;

                // A path with neither stroke nor fill is not returned.
                if (created.strokeStyle == null && created.fillStyle == null)
                    return null;

                path = created;
            }
            catch(Exception e)
            {
                // Errors, including the IllegalArgumentException from an unknown count, are only
                // logged, so render returns null.
                StringUtils.warn("DmlPath.Render() Exception:{0}", e.getMessage());
            }
        }

        return path;
    }

    /** Instantiate the object for rendering a path. */
    public DmlPathRenderer(GraphicsState2 settings) {
        this.settings = settings;
    }

    /** Apply the fill styles to the path. */
    public final FillStyle applyStyle(Marker5 context, PathNode path)
    {
        int count = this.settings.count;
        FieldBuilder builder = null;

        // Count 4 means no fill at all.
        if (count == 4)
            return null;

        // Counts 0 and 1 tint by 0.40 and 0.60, counts 2 and 3 shade by 0.60 and 0.80, and count 5
        // fills without a color builder.
        switch (count)
        {
            case 0:
                builder = new TintTransform(0.40);
                break;
            case 1:
                builder = new TintTransform(0.60);
                break;
            case 2:
                builder = new ShadeFilter(0.60);
                break;
            case 3:
                builder = new ShadeFilter(0.80);
                break;
            case 5:
                // no color builder
                break;
            default:
                throw new IllegalArgumentException();
        }

        RenderContext3
            sc = ((RenderContext3)context);
        TargetInfo render = sc.targetInfo;
        FieldBuilder oldBuild = render.fillBuilder;
        PathNode oldPath = render.path;
        Bounds bounds = render.bounds;
        try
        {
            // The parent group renders with this builder, this path and origin-based bounds; all
            // three fields are restored afterwards.
            render.fillBuilder = builder;
            render.path = path;
            render.bounds = new Bounds(0.0F, 0.0F, bounds.width, bounds.height);

            // Draw filled shape (=> Set fill style)
            return sc.parentGroup.render(sc.targetInfo);
        }
        finally
        {
            sc.targetInfo.fillBuilder = oldBuild;
            sc.targetInfo.path = oldPath;
            sc.targetInfo.bounds = bounds;
        }
    }

    /** Draws the shapes from the specified build context. */
    public final void drawShapes(Marker5 context, PathNode path)
    {
        double maxWidth = this.settings.maxWidth;
        // The vertical extent is taken from minWidth; -1 in either setting means that the context
        // size is used.
        double maxHeight = this.settings.minWidth;

        RenderContext3
            sc = ((RenderContext3)context);

        if (maxWidth == -1)
            maxWidth = sc.width;
        if (maxHeight == -1)
            maxHeight = sc.height;

        // Calculate export of coordinates
        sc.boundsY = maxWidth;
        sc.boundsX = maxHeight;

        // Example: a context width of 200 over an extent of 100 gives zoomX 2; an extent of 0 or
        // less gives zoom 0 instead of dividing.
        if (sc.boundsY > 0)
            sc.zoomX =
                sc.width / sc.boundsY;
        else
            sc.zoomX = 0;
        if (sc.boundsX > 0)
            sc.zoomY =
                sc.height / sc.boundsX;
        else
            sc.zoomY = 0;
        sc.defaultValue = 0;

        // Build the path
        Subpath currentPath = null;
        for (Drawable item : this.settings.items)
        {
            // A ClosePath ends the current subpath after it is applied.
            boolean finalize = (item instanceof ClosePath);

            if (currentPath == null)
                currentPath = new Subpath();
            item.applyTo(context, currentPath);

            // Finalize the current path at the new point
            if (item instanceof MoveToPath
            && currentPath.size() > 0)
                finalize = true;

            // Empty subpaths are never added; a MoveTo that arrives with points already collected
            // also ends the subpath.
            if (finalize)
            {
                if (currentPath.size() > 0)
                {
                    // Add current path to export
                    MathUtil.add(path.sourceData.subpaths, currentPath);
                }

                currentPath = null;
            }
        }

        // A trailing subpath that was not closed is still kept.
        if(currentPath != null){
            int i = currentPath.size();
            if (i > 0)
            {
                // Add current path to export
                MathUtil.add(path.sourceData.subpaths, currentPath);
            }
        }

    }


}
