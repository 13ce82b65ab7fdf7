/*
 * Field-character node, always built with the character '\025'. It carries a keepSpacing flag and
 * reports node type 24.
 */
package app.document;

public class ControlWord2
  extends FieldChar
{
  public boolean keepSpacing;
  
  public ControlWord2(Document2 document, DocProperties properties, int index, boolean keepSpacing) {
    super(document, '\025', properties, index);
    this.keepSpacing = keepSpacing;
  }

  @Override
  public boolean accept(DocumentVisitor visitor)
  {
    // The visitor's result decides whether traversal continues.
    return Node2.shouldContinue(visitor.visit(this));
  }

  @Override
  public int getNodeType()
  {
    return 24;
  }
}
