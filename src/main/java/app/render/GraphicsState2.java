package app.render;

import java.util.HashMap;

/**
 * The metafile's object table: pens, brushes, fonts and palettes by the index their create
 * record gives. Creating under a used index replaces the object; deleting frees the index.
 */
public final class GraphicsState2 {
    private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

    public void addObject(PenObject pen) {
        this.objects.put(pen.index, pen);
    }

    public void addObject(Brush brush) {
        this.objects.put(brush.index, brush);
    }

    public void addObject(FontObject font) {
        this.objects.put(font.index, font);
    }

    public void addObject(PaletteRecord palette) {
        this.objects.put(palette.index, palette);
    }

    public void deleteObject(int index) {
        this.objects.remove(index);
    }

    /** The object at the index, or null when none is there. */
    public Object get(int index) {
        return this.objects.get(index);
    }
}
