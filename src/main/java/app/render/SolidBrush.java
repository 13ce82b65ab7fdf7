package app.render;

/** An EMF brush that fills with one colour. */
public class SolidBrush extends Brush {
    public Color2 color;

    public SolidBrush(Color2 color) {
        this.color = color;
    }
}
