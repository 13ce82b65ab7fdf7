package app.render;

/** The digest a signature's message runs through before it is signed or checked. */
public interface Arithmetic extends MessageDigester {
}
