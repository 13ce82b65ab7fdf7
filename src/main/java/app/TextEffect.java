package app;

/** An extra copy of a text run drawn under it, such as a shadow: its ARGB colour and offset. */
public class TextEffect {
    public int color;
    public float offsetX;
    public float offsetY;

    public TextEffect(int color, float offsetX, float offsetY) {
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
