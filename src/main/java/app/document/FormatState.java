/*
 * Formatting state holding a font style, level, padding, indent and two flags, starting at level
 * 1; withStyle clones it and gives the copy a font from copyWithOwner for another node.
 */
package app.document;

import app.render.NumberToString;

public final class FormatState implements Cloneable
{
  public Style font;
  public int level;
  public int padding;
  public int indent;
  public boolean locked;
  public boolean underline;

  public FormatState()
  {
    this.level = 1;
  }

  public FormatState(BaseNode2 node, int z)
  {
    this();
    this.font = new Style( node, z);
  }

  public final FormatState withStyle(BaseNode2 node)
  {
    FormatState newState;
    try
    {
      newState = (FormatState) this.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
    newState.font = this.font.copyWithOwner(node);
    return newState;
  }

  @Override
  public final int hashCode()
  {
    // A locked state hashes by font alone; level counts only when underline is set.
    int result = font.hashCode();
    if (locked)
      return result;

    result = (result * 397) ^ NumberToString.hash(underline);
    if (underline)
      result = result * 397 ^ level;
    return result;
  }

  /** A conversion's starting state: the font of the settings' document and style kind. */
  public FormatState(DocumentSettings settings)
  {
    this(settings.document, settings.styleKind);
  }
}
