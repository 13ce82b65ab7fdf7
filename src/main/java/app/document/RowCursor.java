package app.document;

public final class RowCursor extends MiddleRule
{
  public RowCursor(TextSegment source, int index)
  {
    super(source, index);
  }

  /**
   * The opening style is always 0 for every source and index.
   */
  @Override
  public final int getOpeningStyle()
  {
    return 0;
  }

}
