package app.document;

/**
 * Converts between a header/footer type (0 even-page header, 1 primary header, 2 even-page footer,
 * 3 primary footer, 4 first-page header, 5 first-page footer) and the story type of the story that
 * holds it, which is six above it (HeaderFooter numbers its story the same way).
 */
public final class RunTypes
{
  private RunTypes()
  {
  }

  /** The story type of a header/footer type. */
  public static int fromCode(int headerFooterType)
  {
    return headerFooterType + 6;
  }

  /** The header/footer type of a header/footer story type. */
  public static int toCode(int storyType)
  {
    return storyType - 6;
  }
}
