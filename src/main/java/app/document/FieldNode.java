package app.document;

/**
 * The start of a field (node type 22, character 0x13). Its field code follows up to the
 * separator, then the result up to the end.
 */
public class FieldNode extends FieldChar {

  public FieldNode(Document2 document, DocProperties properties, int fieldType) {
    super(document, '\023', properties, fieldType);
  }

  /**
   * The form field a form field's start carries between itself and the separator (node type
   * 25), or null.
   */
  public final FormField getFormField() {
    for (Node2 node = this.nextSibling; node != null; node = node.nextSibling) {
      int type = node.getNodeType();
      if (type == 25) {
        return (FormField) node;
      }
      if (type == 23 || type == 24) {
        return null;
      }
    }
    return null;
  }

  @Override
  public boolean accept(DocumentVisitor visitor) {
    return Node2.shouldContinue(visitor.visitFieldNode(this));
  }

  @Override
  public int getNodeType() {
    return 22;
  }

  /** The field's custom data (w:fldData), as FieldDataReader reads it; null when it has none. */
  public byte[] fieldData;

  /** The layout item the field was laid out in, as the layout records it; null before layout. */
  public ListItem listItem;

  /** The layout item of the field (HandlerChain's SECTION and SECTIONPAGES fields), or null. */
  public static ListItem findListItem(FieldNode field)
  {
    return field == null ? null : field.listItem;
  }
}
