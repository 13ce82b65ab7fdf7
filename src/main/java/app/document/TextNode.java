/*
 * A text node of type 3 that accepts node types 29 and 30, plus any field-related node. It reports
 * text start and end to visitors, and it treats its parent as a SectionNode.
 */
package app.document;

public class TextNode extends InlineNodeBase
{
  @Override
  public final boolean acceptsChild(Node2 node)
  {
    return node.getNodeType() == 29 || node.getNodeType() == 30 || WordMlWriter.isFieldRelated(node);
  }

  public TextNode(BaseNode2 document)
  {
    super(document, 1);
  }

  @Override
  public boolean accept(DocumentVisitor visitor)
  {
    return this.acceptChildren(visitor);
  }

  @Override
  public int getNodeType()
  {
    return (byte) 3;
  }

  @Override
  public final int getVisitResult(DocumentVisitor visitor)
  {
    return visitor.visitTextStart(this);
  }

  @Override
  public final int getVisitAction(DocumentVisitor visitor)
  {
    return visitor.visitTextEnd(this);
  }

  public SectionNode getContentNode()
  {
    // The parent is cast, so a parent that is not a SectionNode throws ClassCastException.
    return (SectionNode) this.getParentNode();
  }
}
