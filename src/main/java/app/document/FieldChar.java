package app.document;

/**
 * A field character in a run of text: the start (node type 22), the separator (23) or the end
 * (24) of a field. Each carries the type of the field it belongs to. A locked field keeps its
 * result when fields are updated; a dirty one is due for an update.
 */
public abstract class FieldChar extends ParagraphBase {
  public final char character;
  public int fieldType;
  public boolean locked;
  public boolean dirty;

  /** The field this character belongs to, once made or attached. */
  public FieldState state;

  public FieldChar(Document2 document, char ch, DocProperties properties, int fieldType) {
    super(document, properties);
    this.character = ch;
    this.fieldType = fieldType;
  }

  /** The field character itself (0x13, 0x14 or 0x15). */
  @Override
  public String getText() {
    return String.valueOf(this.character);
  }

  /**
   * The field this character belongs to. The first call on any of its characters finds the
   * field's start, separator and end and attaches one field object, of the class for its type,
   * to all three.
   */
  public final FieldState getField() {
    if (this.state == null) {
      SelectionRange range = SelectionRange.create(this);
      FieldFactory.createField(range.startNode, range.middleNode, range.endNode);
    }
    return this.state;
  }

  public final int getFieldType() {
    return this.fieldType;
  }

  public final void setFieldType(int value) {
    this.fieldType = value;
  }

  public final boolean isLocked() {
    return this.locked;
  }

  public final void setLocked(boolean value) {
    this.locked = value;
  }

  public final boolean isDirty() {
    return this.dirty;
  }

  public final void setDirty(boolean value) {
    this.dirty = value;
  }
}
