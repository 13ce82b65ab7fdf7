/*
 * Pairs an int kind with an IntList of values, with value equality, an XOR hash and a copy that
 * gets its own list. The no-argument constructor starts with an empty list, while the other
 * constructor keeps the given list object.
 */
package app.document;

import app.render.IntList;

public class ValueRecord implements Copyable
{
    public ValueRecord()
    {
        values = new IntList();
    }

    public ValueRecord(IntList j)
    {
        values = j;
    }

    /**
     * A null record gives false; otherwise the result is whether kind equals 2.
     */
    public static boolean isKind2(ValueRecord b)
    {
        boolean flag;
        if(b == null)
        {
            flag = false;
        } else
        {
            int recordKind = b.kind;
            if(recordKind == 2)
            {
                flag = true;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(app.render.MathUtil.isSame(null, obj))
        {
            return false;
        }
        if(app.render.MathUtil.isSame(this, obj))
        {
            return true;
        }
        // Exact class check, so an instance of any subclass never equals a ValueRecord.
        if(obj.getClass() != ValueRecord.class)
        {
            return false;
        } else
        {
            ValueRecord m = (ValueRecord)obj;
            return values.equals(m.values) && kind == m.kind;
        }
    }

    @Override
    public int hashCode()
    {
        int i = kind;
        int start = 0;
        int j = i;
        // XOR of kind with every value. Kind 2 with values 5 and 1 gives 2 ^ 5 ^ 1 = 6.
        for(int l = start; l < values.size; l++)
        {
            j ^= values.get(l);
        }

        return j;
    }

    @Override
    public Copyable copy()
    {
        // A new list sized to the current count receives all the values, so the copy does not
        // share the list object with this record.
        IntList j = new IntList(values.size);
        j.addAll(values);
        ValueRecord m = new ValueRecord(j);
        m.kind = kind;
        return (Copyable)m;
    }

    @Override
    public boolean isReadOnly()
    {
        return false;
    }

    public int kind;
    public IntList values;
}
