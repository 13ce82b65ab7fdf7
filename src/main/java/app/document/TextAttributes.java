package app.document;

/**
 * Four public strings added on top of ValuePair; the class has no behaviour of its own.
 */
public class TextAttributes extends ValuePair
{
  public String name;
  public String value;
  public String type;
  public String label;

  public TextAttributes()
  {
  }

  /** A copy of the other's values (StyledText keeps its own). */
  public TextAttributes(TextAttributes other)
  {
    this.name = other.name;
    this.value = other.value;
    this.type = other.type;
    this.label = other.label;
    this.target = other.target;
    ((ValuePair) this).name = ((ValuePair) other).name;
  }
}
