package app.document;

/**
 * A story: a node that holds a run of block content (paragraphs and tables) under its own story
 * type. The main text body (TextNode) is story type 1; headers and footers (RunElement,
 * HeaderFooter) are their header/footer type plus six.
 */
public abstract class InlineNodeBase extends Container<Node2>
{
  public int storyType;

  public InlineNodeBase(BaseNode2 document, int storyType)
  {
    super(document);
    this.storyType = storyType;
  }

  public final int getStoryType()
  {
    return this.storyType;
  }

  /** A story holds block-level content: paragraphs, tables and block-level tags. */
  @Override
  public boolean acceptsChild(Node2 node)
  {
    return WordMlWriter.isFieldRelated(node);
  }

  /** The first paragraph (node type 8) directly in the story, or null. */
  public final Paragraph getFirstParagraph()
  {
    return (Paragraph) this.findChildAt(8, 0, false);
  }

  /** The last paragraph (node type 8) directly in the story, or null. */
  public final Paragraph getLastParagraph()
  {
    for (Node2 node = this.lastChild; node != null; node = node.previousSibling)
    {
      if (node.getNodeType() == 8)
        return (Paragraph) node;
    }
    return null;
  }
}
