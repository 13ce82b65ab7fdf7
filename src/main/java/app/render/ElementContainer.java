package app.render;

/** An octet string that can be written in BER as a run of pieces: getElements gives its octets. */
public interface ElementContainer {
    byte[] getElements();
}
