/*
 * Pairs a binding source with the document builder it feeds; isFramed reports whether frame info
 * has been set.
 */
package app.document;

public final class ContentBinding {
   public BindingSource source;
   public DocumentBuilder target;
   public FrameInfo frame;
   public boolean locked;

   public ContentBinding(BindingSource source, DocumentBuilder target) {
      this.source = source;
      this.target = target;
   }

   public final boolean isFramed() {
      return this.frame != null;
   }
}
