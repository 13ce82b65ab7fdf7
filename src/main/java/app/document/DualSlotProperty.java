/*
 * An Effect of kind 9 holding two optional formula parts and an enabled flag, whose equality and
 * hash are built from the kind and those three fields.
 */
package app.document;

import app.render.MathUtil;
import app.render.NumberToString;

public final class DualSlotProperty extends Effect
{
    public FormulaPart first;
    public FormulaPart second;
    public boolean enabled;

    @Override
    public int hashCode()
    {
        // XOR makes the hash independent of slot order, so swapping first and second keeps it, and
        // a null part adds nothing.
        int hash = this.getKind();

        if (this.first != null)
        {
            hash ^= this.first.hashCode();
        }

        if (this.second != null)
        {
            hash ^= this.second.hashCode();
        }

        return hash ^ NumberToString.hashBoolean(this.enabled);
    }

    @Override
    public int getKind()
    {
        return 9;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
        {
            return false;
        }
        else
        {
            // The cast is reached only once super.equals has accepted obj.
            DualSlotProperty prop = (DualSlotProperty) obj;
            return prop.enabled == this.enabled && MathUtil.equalsNullable(prop.first, this.first)
                && MathUtil.equalsNullable(prop.second, this.second);
        }
    }
}
