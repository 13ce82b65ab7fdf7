/*
 * Holds an angle as a raw double where 60000 raw units equal one unit of fromMinutes and
 * toMinutes. normalize wraps a value into the range from 0 to 2.16E7, that is 360 of those units.
 * Equality and hashing use the exact raw value, with no tolerance.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.NumberToString;

public class Angle implements Cloneable
{
    public double value;
  
    public Angle()
    {
    }

    public Angle(double value)
    {
        this.value = value;
    }

    public static Angle fromMinutes(double v)
    {
        return new Angle(v * 60000.0);
    }

    /**
     * A shallow clone is enough here because the only state is one double.
     */
    public final Angle copy()
    {
        Object v;
        try
        {
            v = clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        return (Angle) v;
    }

    public static Angle normalize(double v)
    {
        Angle angle = new Angle(v);
        // The remainder keeps the sign, so negative inputs still need the loop below; example:
        // -100 stays as it is here and becomes 21599900 after one addition.
        if (Math.abs(angle.value) > 2.16E7)
            angle.value %= 2.16E7;

        while (angle.value < 0.0)
            angle.value += 2.16E7;

        return angle;
    }

    public final boolean isEqualTo(Angle other)
    {
        if (MathUtil.isSameRef(null, other))
            return false;

        if (MathUtil.isSameRef(this, other))
            return true;
        else
            return other.value == value;
    }

    public final double toMinutes()
    {
      return value / 60000.0;
    }

    public final double toRadians()
    {
      return GraphicsUtils.angleToRadians(value);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (MathUtil.isSameRef(null, obj))
          return false;
        if (MathUtil.isSameRef(this, obj))
          return true;
        // Requires the exact class, so an instance of a subclass never equals an Angle through
        // this method.
        if (obj.getClass() != Angle.class)
          return false;
        return isEqualTo((Angle) obj);
    }

    @Override
    public int hashCode()
    {
        return NumberToString.hashOf(value);
    }

}
