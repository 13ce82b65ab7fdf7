/*
 * When defaults are applied, adds a single display declaration with the keyword BLOCK to the
 * result.
 */
package app.document;

public final class DisplayNoneRule extends DisplayBase
{
    @Override
    public final void applyDefaults(final StyleFlags f, final EventBus result) {
        result.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
    }
}
