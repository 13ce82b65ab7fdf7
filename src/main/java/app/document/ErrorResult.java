package app.document;

/**
 * The result of a field that failed: its text is the error message, such as
 * "Error! Bookmark not defined.".
 */
public final class ErrorResult extends LoadResult {
   public String message;

   public ErrorResult(FieldState ctx, String message) {
      super(ctx);
      this.message = message;
   }

   public final String getMessage() {
      return this.message;
   }

   @Override
   public final void render() {
      BlockCommand val = new TextBlockCommand(this.context, this.message != null ? this.message : "");
      val.execute();
      this.context.view.invalidate();
   }
}
