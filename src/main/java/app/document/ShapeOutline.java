/*
 * An outline style made of eight `CharStyle` slots that takes part in the `Style3` sharing scheme.
 * `resolve` interns instances through the owner's `instances` map, so equal outlines collapse to
 * one shared object. For this reason `computeHash` and `equals` both look only at the slots, on
 * top of the base checks. `setSlot` calls `ensureWritable` before changing a slot.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;

public final class ShapeOutline extends Style3
{
    public CharStyle[] slots;

    public ShapeOutline(Owner cache, boolean b)
    {
        super(cache);
        // Every slot starts as the same `CharStyle.empty` instance.
        this.slots = new CharStyle[8];
        CharStyle charStyle = CharStyle.empty;
        this.slots[0] = charStyle;
        this.slots[1] = this.slots[0];
        this.slots[2] = this.slots[0];
        this.slots[3] = this.slots[0];
        this.slots[4] = this.slots[0];
        this.slots[5] = this.slots[0];
        this.slots[6] = this.slots[0];
        this.slots[7] = this.slots[0];
        // Registration happens only when asked for through the flag.
        if (b)
        {
            register();
        }
    }

    /**
     * A null input becomes a new registered outline. With no owner, or when already cached, the
     * instance is returned as is. Otherwise the equal instance already in `instances` is returned,
     * and `iv` itself is stored there when none exists.
     */
    public static ShapeOutline resolve(ShapeOutline iv)
    {
        if (iv == null)
        {
            iv = new ShapeOutline((Owner) null, true);
        }

        if (iv.owner == null)
        {
            return iv;
        }

        if (iv.cached)
        {
            return iv;
        }

        final ShapeOutline t = GraphicsUtils
            .findMapValueOrNull(iv.owner.instances, iv);
        if (t == null)
        {
            MathUtil.putValue(iv.owner.instances, iv, iv);
        }
        else
        {
            iv = t;
        }

        return iv;
    }

    public final void setSlot(int index, CharStyle value)
    {
        // `ensureWritable` runs before the write, so the change goes through the base class's
        // write handling.
        this.ensureWritable();
        this.slots[index] = value;
    }

    @Override
    public final void computeHash()
    {
        // Slots are hashed in index order, matching the index-by-index comparison in `equals`.
        if (this.slots != null)
        {
            for (int i = 0; i < this.slots.length; ++i)
            {
                this.hashObject(this.slots[i]);
            }
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean ret;
        if (obj == this)
        {
            ret = true;
        }
        else if (!this.baseEquals(obj))
        {
            ret = false;
        }
        else
        {
            final ShapeOutline iv = (ShapeOutline) obj;
            // The same array, or both null, counts as equal. Otherwise both arrays must be
            // non-null, of equal length and equal slot by slot.
            boolean retEqual = this.slots == iv.slots;
            if (!retEqual)
            {
                retEqual = (this.slots != null && iv.slots != null
                    && this.slots.length == iv.slots.length);
                if (retEqual)
                {
                    for (int i = 0; i < this.slots.length; ++i)
                    {
                        if (!MathUtil.safeEquals(this.slots[i], iv.slots[i]))
                        {
                            retEqual = false;
                            break;
                        }
                    }
                }
            }

            ret = retEqual;
        }

        return ret;
    }
}
