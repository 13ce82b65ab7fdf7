package app.render;

/** A named piece of the crypto module (a self test's subject); errors about it carry its name. */
public interface Handler2 {
    String getName();
}
