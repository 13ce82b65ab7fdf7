package app.render;

/** A fill of one colour. */
public class TokenReader extends FillStyle implements ReaderValue {
    public Color2 color;

    public TokenReader(Color2 color) {
        this.color = color;
    }
}
