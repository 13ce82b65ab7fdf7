/*
 * Timestamped event that keeps its name as given, along with a form in which Regex.replace swaps
 * whitespace matches for underscores. accept hands the event to a Visitor4.
 */
package app.render;

public final class NamedEvent extends Visitable {
  public static String sanitize(String name) {
    Regex regex = new Regex("\\s", 32);
    String result = regex.replace(name, "_");
    return result;
  }
  public NamedEvent(long timestamp, String name) {
    this.timestamp = timestamp;
    this.text = name;
    sanitizedText = sanitize(name);
  }
  public long timestamp = 0L;
  public String text;
  public String sanitizedText;
  @Override
  public final void accept(Visitor4 v) {
    v.visit(this);
  }
}
