/*
 * Renders a hyperlink field as Markdown. Chunks that arrive in active mode build the visible text,
 * while any other chunk is parsed as the link target, and getText combines the two into either an
 * autolink or an inline link with an optional quoted title.
 */
package app.document;

import app.render.StringUtils;

public final class HyperlinkNode extends StyleFrame
   {
   public HyperlinkField3 target;

   public HyperlinkNode(FieldNode node)
      {
      super(node);
      }

   @Override
   public final void appendChunk(Text2 text)
      {
      if(active)
         {
         super.appendChunk(text);
         return;
         }

      // The target is set only outside raw mode, and getText reads it.
      this.target = HyperlinkField3.parse(PlainTextExporter.formatCaption(text));
      }

   @Override
   public final String getText()
      {
      // target must already have been set by appendChunk, or the getUrl call throws.
      String s = this.getBuffer().toString();
      String s1 = this.target.getUrl();
      // autolink form when the shown text is the address itself
      boolean flag = StringUtils.matches(s1, s, 5) ||
         StringUtils.startsWith(s1, "mailto:", 4) &&
         StringUtils.matches(s1.substring(7), s, 5);
      if(flag && EmailLink.isValidEmail(s1, 0, s1.length() - 1))
         {
         return StringUtils.format("{0}{1}{2}", '<', this.getBuffer(), '>');
         }

      String s2 = MarkdownUtil.escapeAll(this.getBuffer().toString(), MarkdownUtil.squareBrackets);
      s1 = MarkdownUtil.escapeAll(this.target.getUrl(), MarkdownUtil.parenChars);
      String s3 = "";
      if(this.target.location.length() > 0)
         {
         Object[] objArray = new Object[1];
         String s4 = this.target.location;
         // Escaped quotes are unescaped first so that each quote ends up escaped once: a\"b"c
         // becomes a"b"c and then a\"b\"c.
         s4 = s4 == null ? null : s4.replace("\\\"", "\"");
         s4 = s4 == null ? null : s4.replace("\"", "\\\"");
         objArray[0] = s4;
         s3 = StringUtils.format(" \"{0}\"", objArray);
         }

      return StringUtils.format("{0}{1}{2}{3}{4}{5}{6}", '[', s2, ']', '(', s1,
         s3, ')');
      }
   }
