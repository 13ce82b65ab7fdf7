package app.document;

public final class RowCursor extends MiddleRule
{
  public RowCursor(Source2 source, int index)
  {
    super(source, index);
  }

  /**
   * Depth is always 0 for every source and index.
   */
  @Override
  public final int getDepth()
  {
    return 0;
  }

}
