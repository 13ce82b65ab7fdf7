package app.document;

/**
 * Two independent flags, both false by default.
 */
public final class Flags {
    public boolean enabledA;
    public boolean enabledB;
}
