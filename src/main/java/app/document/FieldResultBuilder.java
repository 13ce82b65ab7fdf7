package app.document;

/**
 * Builds the result of a simple field (SimpleRenderer.createPart): the field shows the text of its
 * code's first argument as plain text, "" when the code has none. Taking the first argument as
 * the result is the project's own choice; FieldTextSource shows its argument 1 the same way.
 */
public final class FieldResultBuilder {
  public final FieldState field;

  public FieldResultBuilder(FieldState field) {
    this.field = field;
  }

  public LoadResult build() {
    String text = field.getLayout().textOf(0);
    return new HyperlinkBlock(field, text != null ? text : "", false);
  }
}
