/*
 * Turns XmlHandler callbacks into MarkupHandler calls. Tags and processing instructions open with
 * mode 0, and characters open with mode 1. Element and comment tokens are appended straight to the
 * context sink. Attributes are forwarded, and end tags are checked against the context stack
 * before closing. Both startDocument and endDocument only close the current tag.
 */
package app.document;

import app.render.StringUtils;

public final class MarkupEventAdapter implements XmlHandler {
   public MarkupHandler handler;

   public MarkupEventAdapter(MarkupHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void startTag(String name) {
      this.handler.openTag(name, 0);
   }

   @Override
   public final void startElement(String name) {
      MarkupHandler handler = this.handler;
      ElementToken token = new ElementToken(name, false);
      handler.context.sink.append(token);
   }

   @Override
   public final void characters(String name) {
      // Each call opens with mode 1 and at once checks and closes the same name, so it leaves no
      // tag open.
      this.handler.openTag(name, 1);
      MarkupHandler handler = this.handler;
      StringUtils.checkTag(handler.context.stack, name);
      handler.closeTag();
   }

   @Override
   public final void attribute(String name, String value) {
      this.handler.addAttribute(name, value);
   }

   @Override
   public final void endElement(String name) {
      MarkupHandler handler = this.handler;
      // checkTag runs against the context stack before closeTag pops.
      StringUtils.checkTag(handler.context.stack, name);
      handler.closeTag();
   }

   @Override
   public final boolean hasContent() {
      return true;
   }

   @Override
   public final void comment(String text) {
      MarkupHandler handler = this.handler;
      CommentToken token = new CommentToken(text);
      handler.context.sink.append(token);
   }

   @Override
   public final void processingInstruction(String name) {
      this.handler.openTag(name, 0);
   }

   @Override
   public final void startDocument() {
      this.handler.closeTag();
   }

   @Override
   public final void setDocument(ComputedStyle style) {
      this.handler.setDocument(style);
   }

   @Override
   public final void endDocument() {
      this.handler.closeTag();
   }
}
