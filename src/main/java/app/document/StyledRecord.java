/*
 * CSS value that holds a SizeValue. copy clones the whole object and then gives the clone its own
 * copy of style, so later changes to one don't affect the other. A null style stays null in the
 * copy.
 */
package app.document;

public class StyledRecord extends CssValue
    implements Cloneable
{
  public SizeValue style = new SizeValue();

  public StyledRecord() {
      this.style = new SizeValue();
  }

  public StyledRecord(SizeValue erj)
  {
    // Keeps the given instance rather than a copy, so the caller and this record share it.
    style = erj;
  }

  @Override
  public final CssValue copy()
  {
    Object localObject;
    try {
      localObject = clone();
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      throw new IllegalStateException(localCloneNotSupportedException);
    }
    StyledRecord localCopy = (StyledRecord)localObject;
    if (style != null)
      localCopy.style = style.copy();
    return localCopy;
  }
}
