/*
 * Holds formatting as int-keyed values in a PropertyBase, plus optional sub-objects for shading,
 * indent, border, spacing and font. Typed getters and setters map to fixed ids through getProperty
 * and setProperty. props takes its defaults from the shared defaultValues holder until resetFrom
 * points them at another set's props. copyAll produces a new instance whose non-null parts are
 * replaced by their copy() results.
 */
package app.document;

public final class PropertySet extends ItemHolder2 implements Cloneable
{
  public Point2D shading;
  public NumberingProps indent;
  public PropertyBase props;
  public ElementBase border;
  public BorderProps spacing;

  public FontProps font;

  public PropertySet()
  {
    this.props = new PropertyBase();
    // Every new set uses the same static defaultValues holder as its defaults.
    this.props.defaults = 
      PropertySet.defaultValues;
  }

  public static ChainedNode defaultValues = new ValueHolder(DefaultValues.INSTANCE);

  public final PropertySet copyAll()
  {
    PropertySet ret;
    try
    {
      // clone copies fields shallowly. The lines below then replace each non-null sub-object with
      // its copy() result, and replace items with snapshot() when hasItems holds.
      ret = (PropertySet) this.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      throw new IllegalStateException(ex);
    }
    if (this.props != null)
      ret.props = this.props.copy();
    if (this.shading != null)
      ret.shading = this.shading.copy();
    if (this.font != null)
      ret.font = this.font.copy();
    if (this.border != null)
      ret.border = this.border.copy();
    if (this.spacing != null)
      ret.spacing = this.spacing.copy();
    if (this.indent != null)
      ret.indent = this.indent.copy();
    if (this.hasItems())
      ret.items = this.snapshot();
    return ret;
  }

  public final Object valueAt(int key)
  {
    // Reads props.values directly instead of going through props.get as getProperty does.
    return this.props.values.get(key);
  }

  public final boolean isEmpty()
  {
    // Calling getBorder or getFont makes this false, since both create their sub-object on demand.
    return this.props.size() == 0
      && this.props.overrides == null
      && this.border == null && this.shading == null
      && !this.hasBorderProps() && font == null 
      && spacing == null && indent == null;
  }

  // Uses the other set's properties as defaults for this one
  public final void resetFrom(PropertySet content2)
  {
    // The holder set before, such as defaultValues, is replaced, not chained.
    this.props.defaults = new ValueHolder( content2.props );
  }

  public final int getColumns()
  {
    // The Integer casts in these getters unbox the result, so a null value throws
    // NullPointerException.
    return (Integer) this.getProperty(19);
  }

  public final int getLineSpacing()
  {
    return (Integer) this.getProperty(14);
  }

  public final int getLeftIndent()
  {
    return (Integer) this.getProperty(12);
  }

  public final int getRightIndent()
  {
    return (Integer) this.getProperty(13);
  }

  public final ElementBase getBorder()
  {
    if (this.border == null)
      this.border = new ElementNode2();
    return this.border;
  }

  public final FontProps getFont()
  {
    if (this.font == null)
      this.font = new FontProps();
    return this.font;
  }

  public final Angle getTabs()
  {
    return (Angle) this.getProperty(8);
  }

  public final boolean isVisible()
  {
    return (Boolean) this.getProperty(7);
  }

  public final int getTopMargin()
  {
    return (Integer) this.getProperty(16);
  }

  public final int getBottomMargin()
  {
    return (Integer) this.getProperty(18);
  }

  public final int getLeftMargin()
  {
    return (Integer) this.getProperty(17);
  }

  public final boolean hasBorderProps()
  {
    // Ids 16, 17, 18 and 19 are the ones written by setTopMargin, setLeftMargin, setBottomMargin
    // and setColumns.
    return this.hasProperty(16) || this.hasProperty(17)
      || this.hasProperty(18) || this.hasProperty(19);
  }

  public final void setColumnSpan(int value)
  {
    // Values of zero or less are stored as 1, so 0 and -3 both give 1, while 4 stays 4.
    this.setProperty(3, value <= 0 ? 1 : value);
  }

  public final void setLineSpacing(int value)
  {
    this.setProperty(14, value);
  }

  public final void setLeftIndent(int value)
  {
    this.setProperty(12, value);
  }

  public final void setRightIndent(int value)
  {
    this.setProperty(13, value);
  }

  public final void setAlign(int value)
  {
    this.setProperty(0, value);
  }

  public final void setTopMargin(int value)
  {
    this.setProperty(16, value);
  }

  public final void setBottomMargin(int value)
  {
    this.setProperty(18, value);
  }

  public final void setLeftMargin(int value)
  {
    this.setProperty(17, value);
  }

  public final void setColumns(int value)
  {
    this.setProperty(19, value);
  }

  public final void setProperty(int id, Object value)
  {
    this.props.set(id, value);
  }

  public final boolean hasProperty(int id)
  {
    return this.props.contains(id);
  }

  public final Object getProperty(int id)
  {
    return this.props.get(id);
  }

  public final int getAlign()
  {
    return (Integer) this.getProperty(0);
  }

  public final void setVisible(boolean value)
  {
    this.setProperty(7, value);
  }

  public final void setWrap(boolean value)
  {
    this.setProperty(2, value);
  }

  public final void setEnabled(boolean value)
  {
    this.setProperty(1, value);
  }
}
