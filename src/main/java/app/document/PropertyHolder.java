/*
 * Holds an owner reference and a Shape that getProperties creates on first call and reuses
 * afterwards.
 */
package app.document;

public final class PropertyHolder
{
    public Shape properties;
    public Properties owner;

    public final Shape getProperties()
    {
        if (properties == null)
        {
            properties = new Shape();
        }

        return properties;
    }
}
