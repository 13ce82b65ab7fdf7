package app.render;

/** A fill of one colour. */
public class SolidFill extends FillStyle {
    public Color2 color;

    public SolidFill(Color2 color) {
        this.color = color;
    }
}
