/*
 * Holds three small integer codes, type, size and sizeOption, and converts them into a CapParams
 * record. toRecord accepts type 0 to 5 and size and sizeOption 0 to 2, copies each value
 * unchanged, and throws IllegalArgumentException for anything else. Value equality uses all three
 * codes and requires the same runtime class. The constructor defaults are type 0, size 1 and
 * sizeOption 1.
 */
package app.document;

import app.render.CapParams;
import app.render.MathUtil;

/**
 * Stores type and size settings.
 *
 */
public abstract class PageSetup {
    /**
     * The switches check the fields in the order type, size, sizeOption, and the first
     * out-of-range field throws before later fields are looked at.
     */
    public final CapParams toRecord()
    {
        CapParams result = new CapParams();

        switch (type)
        {
            case 0:
            {
                result.type = 0;
                break;
            }
            case 1:
            {
                result.type = 1;
                break;
            }
            case 2:
            {
                result.type = 2;
                break;
            }
            case 3:
            {
                result.type = 3;
                break;
            }
            case 4:
            {
                result.type = 4;
                break;
            }
            case 5:
            {
                result.type = 5;
                break;
            }
            default:
            {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
            }
        }

        switch (size)
        {
            case 0:
            {
                result.length = 0;
                break;
            }
            case 1:
            {
                result.length = 1;
                break;
            }
            case 2:
            {
                result.length = 2;
                break;
            }
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: size");
        }

        switch (sizeOption)
        {
            case 0:
            {
                result.width = 0;
                break;
            }
            case 1:
            {
                result.width = 1;
                break;
            }
            case 2:
            {
                result.width = 2;
                break;
            }
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: size");
        }

        return result;
    }

    public int type;

    public int size;

    public int sizeOption;

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        // check for null and compare run-time types
        if (!MathUtil.isSameType(this, obj))
            return false;

        PageSetup pageSetup = (PageSetup)obj;
        return pageSetup.type == this.type && pageSetup.size == this.size && pageSetup.sizeOption == this.sizeOption;
    }

    @Override
    public int hashCode()
    {
        // XOR of the three codes, so equal objects always hash equally. Different setups can
        // collide: type 1, size 2, sizeOption 0 and type 3, size 0, sizeOption 0 both hash to 3.
        return (this.type ^ this.size ^ this.sizeOption);
    }

    public PageSetup()
    {
        this.size = 1;
        this.type = 0;
        this.sizeOption = 1;
    }
}
