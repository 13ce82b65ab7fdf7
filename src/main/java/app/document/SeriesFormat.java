/*
 * A series format effect of kind 10 that carries an optional FormulaPart. copy clones the object
 * and also copies the properties, while shallowCopy only clones. equals and hashCode combine the
 * base check or kind with the properties.
 */
package app.document;

public final class SeriesFormat extends Effect implements Cloneable
{
    public SeriesFormat()
    {
    }

    @Override
    public final Effect copy()
    {
        SeriesFormat m;
        try
        {
            m = (SeriesFormat)clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        if(properties != null)
        {
            // clone shares the properties object, so it is replaced with its own copy; null
            // properties stay null.
            m.properties = (FormulaPart)properties.copy();
        }
        return (Effect)m;
    }

    @Override
    public final int hashCode()
    {
        int i = getKind();
        FormulaPart h = properties;
        if(h != null)
        {
            // With properties hashing to 3, the result is 10 ^ 3 = 9.
            i ^= h.hashCode();
        }
        return i;
    }

    @Override
    public final int getKind()
    {
        return 10;
    }

    @Override
    public final Object shallowCopy()
    {
        Object obj;
        try
        {
            obj = clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        return obj;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(!super.equals(obj))
        {
            return false;
        }
        // Properties are compared with MathUtil.safeEquals only after super.equals has passed.
        SeriesFormat m = (SeriesFormat)obj;
        FormulaPart otherProperties = m.properties;
        FormulaPart ownProperties = properties;
        return app.render.MathUtil.safeEquals(otherProperties, ownProperties);
    }

    public FormulaPart properties;
}
