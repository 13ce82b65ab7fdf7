/*
 * Numbers document comments by their order in the document and writes comment markup. The
 * constructor records each annotation's pageNumber in refs in iteration order. commentNumber,
 * commentTag and commentRefTag turn a pageNumber back into its one-based position, and
 * formatCommentRef and writeComment use that number when writing references and comment text
 * through the shared builder and the view's HTML writer.
 */
package app.document;

import app.render.NumberFormatter;

import app.render.IndexMap;
import app.render.StringUtils;
import java.util.ArrayList;

public final class CommentIndex
{
  public DocumentContext2 view;
  public ElementBuilder builder;
  public StyleSheet styles;
  public ExportRequest options;
  public IndexMap refs;
  public ArrayList<CommentAnnotation> items;

  public CommentAnnotation current;
  public boolean enabled;

  public CommentIndex(Document2 document, DocumentContext2 view,
    ElementBuilder builder, StyleSheet styles, ExportRequest options)
  {
    this.view = view;
    this.builder = builder;
    this.styles = styles;
    this.options = options;

    this.items = new ArrayList<>();
    if (document == null)
      throw new NullPointerException();
    NodeList3 annotations = new NodeList3<>(document, 19, true);
    int count = annotations.getCount();
    // refs is created only when at least one annotation exists, so it stays null for a document
    // without comments.
    if (count > 0)
    {
      // Remembers the order of the comments so they can be numbered
      this.refs = new IndexMap(count);
      NodeIterator iterator = new NodeIterator<>(annotations);
      while (iterator.hasNext())
      {
        CommentAnnotation ca = (CommentAnnotation) iterator.next();
        this.refs.add(ca.pageNumber);
      }
    }
  }

  public final int commentNumber(int pageNumber)
  {
    // Adds one to the index refs reports, so the pageNumber recorded first gets number 1.
    return refs.indexOf(pageNumber) + 1;
  }

  public final String commentTag(int pageNumber)
  {
    // For the third recorded pageNumber this yields "_cmnt3", and commentRefTag builds the
    // matching "_cmntref3".
    return StringUtils.concat("_cmnt", Integer.toString(refs.indexOf(pageNumber) + 1));
  }

  public final String commentRefTag(int pageNumber)
  {
    return StringUtils.concat("_cmntref",
      Integer.toString(refs.indexOf(pageNumber) + 1));
  }

  // Initials followed by the comment number, in brackets
  public final String formatCommentRef(CommentAnnotation annotation)
  {
    String number = NumberFormatter.format(commentNumber(annotation.pageNumber), 0, true);
    // For initials "AB" and a formatted number "2", the result is "[AB2]".
    return StringUtils.format("[{0}{1}]", annotation.initial, number);
  }

  public final void writeComment(String text, String tag, ShapeFormatting format)
  {
    // view must be a DocumentWriter2, because every writer call below casts it. The span opens
    // inside the builder element named by tag and closes before builder.end, so the two nest.
    builder.start(tag, true, false);
    ((DocumentWriter2) view).htmlWriter.startElement("span", 0);
    Style2 style = new Style2();
    style.setColor("color", app.render.Color2.DEFAULT_TEXT);
    ((DocumentWriter2) view).runs.writeRun(format, 3, 0, style);
    ((DocumentWriter2) view).htmlWriter.writeText(text);
    // Checks that the run writer left the span as the current tag before endElement closes it.
    StringUtils.expectEqual(((DocumentWriter2) view).htmlWriter.state.currentTag, "span");
    ((DocumentWriter2) view).htmlWriter.endElement();
    builder.end();
  }
}
