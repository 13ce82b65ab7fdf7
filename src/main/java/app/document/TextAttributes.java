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
}
