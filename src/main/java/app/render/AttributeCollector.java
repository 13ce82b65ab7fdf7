/*
 * Collects a label for each visited event whose value is a Statement, putting it in these under
 * the event's key; events holding any other value add nothing.
 */
package app.render;

public final class AttributeCollector
    extends Visitor3 {
  @Override
  public final void visit(NodeEvent event) {
    Class<Statement> type = Statement.class;
    NodeValue value = event.value;
    Statement attr = (Statement) (!type.isInstance(value) ? null : value);
    if (attr != null) {
      these.put(event.key, attr.label, true);
    }
  }
  public Settings<String> these
      = new Settings<>(false);
}
