/*
 * Prepares ODF text for whitespace handling. wrapParagraph turns a string into a single-line <p>
 * element declaring the ODF text, drawing, xlink and svg namespaces. normalizeSpaces walks a node
 * list, splits leading and trailing spaces off kind-4 nodes into their own text nodes, and gathers
 * the nodes that carry text or spacing into nodes in document order. removeTrailing then drops
 * kind-6 entries from the start or end of that collected list and from the document.
 */
package app.document;

import app.render.MathUtil;
import app.render.Regex;
import app.render.StringUtils;
import app.render.XmlUtil;
import java.util.ArrayList;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class OdfWhitespaceFixer
{
  public static String wrapParagraph(String value) 
  {
    value = StringUtils.replaceChars(value, '\r', ' ');
    value = value.replace('\n', ' ');
    value = value.replace('\t', ' ');

    // Line breaks and tabs become spaces first, so "a\r\n  b" gets four spaces between the letters
    // and then collapses to "a b".
    if (value.contains(" "))
    {
      Regex expr = new Regex(" {2,}", 0);
      value = expr.replace(value, " ");
    }
    StringBuilder sb = new StringBuilder();
    sb.append("<p ");
    sb.append("xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\" ");
    sb.append("xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" ");
    sb.append("xmlns:xlink=\"");
    sb.append("http://www.w3.org/1999/xlink");
    sb.append("\" ");
    sb.append("xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\" ");
    sb.append(">");

    if(value != null)
      sb.append(value);

    return sb.append("</p>").toString();
  }

  public ArrayList<Node> nodes;

  // Moves leading and trailing spaces of text nodes into separate text nodes
  // and collects the nodes that carry text.
  public final void normalizeSpaces( NodeList list )
  {
    for (int i = 0; i < list.getLength(); i++)
    {
      Node node = list.item(i);
      if(XmlUtil.isOfType(node, 4))
      {
        if (StringUtils.startsWith(node.getTextContent(), " ", 5))
        {
          Text space = node.getOwnerDocument().createTextNode(" ");
          node.setTextContent(
            StringUtils.stripLeading( node.getTextContent(), ' '));
          node.getParentNode().insertBefore( space, node );
          // The insert shifts the live list, so i is advanced to point at node again, and the
          // loop's increment then moves past it.
          ++i;
          MathUtil.addItem( this.nodes, space);
        }
        MathUtil.addItem( this.nodes,node);
        if (StringUtils.hasSuffix( node.getTextContent(), " ", 5))
        {
          Text space = node.getOwnerDocument().createTextNode(" ");
          node.setTextContent(
            StringUtils.stripTrailing(node.getTextContent(), ' '));
          node.getParentNode().insertBefore( space, node.getNextSibling());
          // Skips the space node just inserted after node so that it is not visited again.
          ++i;
          MathUtil.addItem( this.nodes, space);
        }
      }
      if(XmlUtil.isOfType(node, 1)) 
      {
        String name = node.getNodeName();
        if ("text:line-break".equals(name) || "text:s".equals(name)
          || "text:tab".equals(name))
          MathUtil.addItem( this.nodes, node);

        // Drawings and annotations are not descended into
        if( node.hasChildNodes() ) 
        {
          String name2 = node.getNodeName();
          if ( !(StringUtils.startsWith( name2, "draw",5) 
            || StringUtils.startsWith( name2, "dr3d",5) 
            || StringUtils.startsWith( name2, "svg",5) 
            || StringUtils.startsWith( name2, "office:annotation",5)))
          {
            NodeList nodes2 = node.getChildNodes();
            normalizeSpaces( nodes2 );
          }
        }
      }
      if(XmlUtil.isOfType(node, 6)) MathUtil.addItem(this.nodes,node);
    }
  }

  public final void removeTrailing(boolean top)
  {
    int start = top ? 0 : this.nodes.size() - 1;
    // With top set, each removal shifts the next node to index 0, so start stays put. From the
    // end, start moves back one each time. An empty list ends the loop before start is read.
    while (this.nodes.size() > 0 && XmlUtil.isOfType(this.nodes.get(start), 6))
    {
      this.nodes.get(start).getParentNode().removeChild(this.nodes.get(start));
      this.nodes.remove(start);
      if (!top)
        --start;
    }
  }
}
