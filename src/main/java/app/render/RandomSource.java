package app.render;

/** Where the crypto code takes its random bytes from. */
public abstract class RandomSource {
}
