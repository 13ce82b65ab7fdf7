package app.document;

/**
 * The separator of a field (node type 23, character 0x14), between the field code and the
 * result.
 */
public class FieldCode extends FieldChar {
  /** The embedded OLE object of an EMBED field, carried by its separator; null for other fields. */ public OleObject oleObject;

  public FieldCode(Document2 document, DocProperties properties, int fieldType) {
    super(document, '\024', properties, fieldType);
  }

  @Override
  public boolean accept(DocumentVisitor visitor) {
    return Node2.shouldContinue(visitor.visitFieldCode(this));
  }

  @Override
  public int getNodeType() {
    return 23;
  }
}
