/*
 * Abstract measure holding a list of values and a text label; setValue stores values by position,
 * joins non-empty string values into text with Flags3.SEPARATOR, and bumps the owning collection's
 * modCount.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtils;
import java.util.ArrayList;

public abstract class ValueCell extends Measure implements Cloneable
{
  public String text;
  public ItemCollection4 parent;
  public ArrayList<Object> items;

  public ValueCell(int index, int category)
  {
    super(index, category);
    this.items = new ArrayList<Object>();
  }

  @Override
  public final Object copyValue()
  {
    try
    {
      return clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final Measure duplicate()
  {
    ValueCell newCell;
    try
    {
      newCell = (ValueCell) clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
    // The clone would share the list, so a new list is filled with the same elements and the copy
    // is detached from its parent.
    newCell.items = new ArrayList<Object>();
    for (Object object : items)
      MathUtil.add(newCell.items, object);
    newCell.parent = null;
    return newCell;
  }

  @Override
  public final int size()
  {
    return items.size();
  }

  @Override
  public String label()
  {
    return text;
  }

  public final void setValue(Object value, int index)
  {
    if (index >= 0)
    {
      // Pads with nulls until index is valid, e.g. an empty list and index 2 give [null, null,
      // value]; a negative index appends instead.
      while (items.size() <= index)
        MathUtil.add(items, null);
      items.set(index, value);
    }
    else
    {
      MathUtil.add(items, value);
    }

    Class<String> clas = String.class;
    String str = clas.isInstance(value) ? (String) value : null;
    if (!StringUtils.isNullOrEmpty(str))
      text = StringUtils.combine(str, Flags3.SEPARATOR, text);

    if (parent != null)
      parent.modCount++;
  }

}
