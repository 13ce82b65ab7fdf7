package app.document;

public class StyledRecord extends CssValue
    implements Cloneable
{
  public Shading2 style = new Shading2();

  public StyledRecord() {
      this.style = new Shading2();
  }

  public StyledRecord(Shading2 erj)
  {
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
      // The class implements Cloneable, so this path is not expected.
      throw new IllegalStateException(localCloneNotSupportedException);
    }
    StyledRecord localCopy = (StyledRecord)localObject;
    // clone shares style, so it is replaced by a copy. A null style stays null.
    if (style != null)
      localCopy.style = style.copy();
    return localCopy;
  }
}
