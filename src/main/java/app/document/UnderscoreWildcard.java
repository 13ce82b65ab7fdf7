/*
 * Markdown item with the fixed label 70 whose text starts as "*" and switches to "_" once a
 * single-character token matches; setText runs only when the text actually changes.
 */
package app.document;

public final class UnderscoreWildcard extends MarkdownItem {
   public String wildcard = "*";

   public UnderscoreWildcard(ConverterContext ctx, ListLabelSource source) {
      super(ctx, source, 70);
   }

   @Override
   public final boolean matchUnderscore() {
      if (this.tokenLength() != 1) {
         return false;
      } else {
         if (!"_".equals(this.wildcard)) {
            this.wildcard = "_";
            this.setText(this.wildcard);
         }

         return true;
      }
   }

   @Override
   public final String getText() {
      return this.wildcard;
   }

   @Override
   public final int getLabel() {
      return 70;
   }
}
