/*
 * A symbol that always renders as the bullet character U+2022, passing false to its base.
 */
package app.document;

public final class BulletMarker extends Symbol
{
    public BulletMarker()
    {
        super('\u2022', false);
    }
}
