/*
 * Abstract charset match that exposes a confidence score and the match it stands for.
 */
package app.render;

public abstract class CharsetMatchBase {
    public abstract int getConfidence();

    public abstract CharsetMatch getMatch();
}
