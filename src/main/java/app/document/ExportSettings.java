/*
 * Export options on top of ShapeProps, where each instance gets its own new FourSides, RenderState
 * and ColorSettings objects.
 */
package app.document;

import app.render.ColorSettings;

public class ExportSettings extends ShapeProps
{
    public boolean locked2;
    public boolean visible;
    public String label4;
    public boolean hidden;
    public boolean enabled;
    public int mode;
    public FourSides settings;
    public RenderState fonts;
    public ColorSettings colors;
    public int selectedIndex;
    public int scale;
    public boolean dirty;
    public boolean active;
    
    public ExportSettings() {
        this.settings = new FourSides();
        this.fonts = new RenderState();
        this.colors = new ColorSettings();
        // selectedIndex starts at -1 and scale at 1; the remaining fields keep Java's defaults of
        // 0, false and null.
        this.selectedIndex = -1;
        this.scale = 1;
        this.dirty = false;
        this.active = false;
    }
}
