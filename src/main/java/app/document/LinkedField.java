package app.document;

/**
 * A field start whose result stands for linked content: whether the content is linked rather than
 * stored, and the description given to the shape made from it.
 * Reader: FieldElement2 (getLinkedField, writeTo: the shape's linked flag and its description, property
 * 4103, written when not empty). Nothing in the tree creates one yet.
 */
public class LinkedField extends FieldNode {
  public boolean linked;

  /**
   * Never null; "" when there is none.
   */
  public String description = "";

  public LinkedField(Document2 document, DocProperties properties, int fieldType) {
    super(document, properties, fieldType);
  }

  public boolean isLinked() {
    return linked;
  }

  public String getDescription() {
    return description;
  }
}
