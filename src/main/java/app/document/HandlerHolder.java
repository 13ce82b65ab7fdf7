/*
 * A charset match that reports zero confidence and returns the same NullCharMatcher, which is
 * created once at construction.
 */
package app.document;

public final class HandlerHolder extends app.render.CharsetMatchBase {

    public NullCharMatcher matcher;

    public HandlerHolder() {
        matcher = new NullCharMatcher();
    }

    @Override
    public final int getConfidence() {
        return 0;
    }

    @Override
    public final app.render.CharsetMatch getMatch() {
        return matcher;
    }

}
