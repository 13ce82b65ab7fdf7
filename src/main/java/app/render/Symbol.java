package app.render;

/** An encoded image the EMF painter places at a packed position with a packed size. */
public class Symbol extends Element {
    public Symbol(long position, long size, byte[] imageData) {
        super(position, size, imageData);
    }
}
