package app.render;

/** The key a crypto engine is initialised with (BufferedCrypto.init). */
public interface KeyParameters {
}
