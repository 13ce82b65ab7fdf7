package app.document;

/**
 * Shows a registered value as a field's result (ShowTableAction opens one when the field's argument
 * names a value in the registry): the value's styled text replaces the old result before the field
 * end, its characters keeping their own run properties over the field's result formatting, as
 * TextBlockCommand writes a formatted result. A value without text leaves the result empty.
 * ShowTableAction refreshes the view itself afterwards.
 */
public final class ValueView {
    public final FieldState field;
    public final TaggedValue value;

    public ValueView(FieldState field, TaggedValue value) {
        this.field = field;
        this.value = value;
    }

    /** Writes the value into the field's result. */
    public final void show() {
        RtfText text = this.value != null ? this.value.value : null;
        BlockCommand command = text == null
                ? new TextBlockCommand(this.field, "")
                : new TextBlockCommand(this.field, new MarkupText(text, true), 0);
        command.execute();
    }
}
