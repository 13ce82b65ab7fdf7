/*
 * Named base for style attributes that report a weight and apply themselves to a canvas.
 */
package app.document;

import app.render.CanvasWrapper;

public abstract class StyleAttribute
{
    public String name;

    protected StyleAttribute()
    {
    }

    public abstract int getWeight();

    public abstract void apply(CanvasWrapper canvas);
}
