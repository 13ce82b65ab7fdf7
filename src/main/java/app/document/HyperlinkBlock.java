/*
 * Renders a block whose text comes from a context source. The text is parsed as RTF markup,
 * optionally passed through the context's link resolver, and written by a TextBlockCommand, or a
 * fallback event runs instead when resolution does not happen.
 */
package app.document;

import app.document.ref.Ref;

public final class HyperlinkBlock extends LoadResult {
   public ContextOwner source;
   public int depth;
   public boolean autoResolve;

   public HyperlinkBlock(FieldState ctx, String relationId, boolean autoResolve) {
      // A null relation id gives a null source, which render draws as empty text.
      this(ctx, relationId != null ? new BoxAdapter(new NamedFont2(relationId)) : null, autoResolve);
   }

   public HyperlinkBlock(FieldState ctx, BoolValue value) {
      this(ctx, value != null ? new BoxAdapter(value) : null);
   }

   /**
    * Sources given without a flag resolve links by default.
    */
   public HyperlinkBlock(FieldState ctx, ContextOwner source) {
      super(ctx);
      this.source = source;
      this.autoResolve = true;
   }

   public HyperlinkBlock(FieldState ctx, BoolValue value, boolean autoResolve) {
      this(ctx, new BoxAdapter(value), autoResolve);
   }

   public HyperlinkBlock(FieldState ctx, ContextOwner source, boolean autoResolve) {
      super(ctx);
      this.source = source;
      this.autoResolve = autoResolve;
   }

   @Override
   public final void render() {
      BlockCommand val;
      if (this.source != null) {
         BoolValue spec = this.source.getContext();
         String value = spec.getText();
         if (value == null) {
            val = new TextBlockCommand(this.context, "");
         } else {
            MarkupText markup = new MarkupText(RtfText.parse(value), false);
            Ref<MarkupText> ref = new Ref<>(markup);
            // The resolver may replace the markup through the Ref; when autoResolve is false it is
            // not called at all.
            boolean didResolve = this.autoResolve && this.context.getLinkResolver().resolve(spec, ref);
            markup = ref.value;
            Event completionEvent = this.source.getFallback();
            // The fallback event takes over only when resolution did not succeed; without a
            // fallback, the unresolved markup is drawn.
            if (completionEvent != null && !didResolve) {
               val = new ContentFieldUpdater(this.context, completionEvent);
            } else {
               val = new TextBlockCommand(this.context, markup, this.depth);
            }
         }
      } else {
         val = new TextBlockCommand(this.context, "");
      }
      val.execute();
      // The view is invalidated after every render, including an empty one.
      this.context.view.invalidate();
   }
}
