/*
 * Visitor that writes form fields into HTML as controls or text and, when roundtrip info is on,
 * marks field start, separator and end with empty spans carrying -aw- style markers. Every span,
 * input and select is written through the one HtmlWriter reached from htmlContext, with styles
 * going through its styleWriter. visitFormField calls mFlowLayout.openBlock before starting an
 * input or select element, and sends drop-down text to formOutput when text output is requested.
 */
package app.document;

import app.render.StringUtils;

/**
 * Writes form fields and field markers into HTML.
 */

public final class FormFieldWriter extends BaseVisitor {
	/**
	 * The base visitor gets false plus the export mode and roundtrip flag taken from the options;
	 * the other collaborators are kept for writing markup.
	 */
	public FormFieldWriter(Document2 document, HtmlSaveOptions options, ListenerHolder context,
	                       ListenerBase listener, DocumentContext2 htmlContext, FormOutput formOutput, FlowLayout flowLayout) {
		super(document, false, options.exportMode, options.roundtripInfo,
				  context, listener);

		formOptions = options;
		this.htmlContext = htmlContext;
		this.formOutput = formOutput;
		mFlowLayout = flowLayout;
	}

	/**
	 * Called when a field separator is encountered in the document.
	 *
	 * @param fieldSeparator Field.
	 */
	@Override public final void visitFieldSeparator(FieldCode fieldSeparator) {
		// A separator marker is written only when isFieldCode accepts the type, so never without
		// roundtrip info.
		if (isFieldCode(fieldSeparator.fieldType)) {
			getHtmlWriter().startTag("span", 0);
			AttributeSet attributes = new AttributeSet();
			attributes.add("-aw-field-separator", "true");
			((DocumentWriter2) htmlContext).styleWriter.writeStyle(attributes);
			HtmlWriter writer = getHtmlWriter();
			StringUtils.assertTop(writer.state.openTags, "span");
			writer.endTag();
		}
	}

	/**
	 * Called when a field start is encountered in the document.
	 *
	 * @param fieldStart Field.
	 */
	@Override public final void visitFieldStart(FieldState fieldStart) {
		// The start marker is followed by a second span holding the field code itself.
		if (isFieldCode(fieldStart.getFieldType())) {
			getHtmlWriter().startTag("span", 0);
			AttributeSet attributes = new AttributeSet();
			attributes.add("-aw-field-start", "true");
			((DocumentWriter2) htmlContext).styleWriter.writeStyle(attributes);
			HtmlWriter writer = getHtmlWriter();
			StringUtils.assertTop(writer.state.openTags, "span");
			writer.endTag();

			getHtmlWriter().startTag("span", 0);
			AttributeSet codeAttributes = new AttributeSet();
			// The field code is stored as a quoted -aw-field-code style value.
			codeAttributes.addQuoted("-aw-field-code", fieldStart.getFieldCode());
			((DocumentWriter2) htmlContext).styleWriter.writeStyle(codeAttributes);
			HtmlWriter codeWriter = getHtmlWriter();
			StringUtils.assertTop(codeWriter.state.openTags, "span");
			codeWriter.endTag();
		}
		// The base visitor runs for every field start, whether or not markers were written.
		super.visitFieldStart(fieldStart);
	}

	/**
	 * Called when a field end is encountered in the document.
	 *
	 * @param fieldEnd Field.
	 */
	@Override public final void visitFieldEnd(ControlWord2 fieldEnd) {
		if (isFieldCode(fieldEnd.fieldType)) {
			getHtmlWriter().startTag("span", 0);
			AttributeSet attributes = new AttributeSet();
			attributes.add("-aw-field-end", "true");
			((DocumentWriter2) htmlContext).styleWriter.writeStyle(attributes);
			HtmlWriter writer = getHtmlWriter();
			StringUtils.assertTop(writer.state.openTags, "span");
			writer.endTag();
		}
		// The base visitor runs for every field end, whether or not a marker was written.
		super.visitFieldEnd(fieldEnd);
	}

	/**
	 * Writes a form field as an HTML control or as plain text.
	 *
	 * @return Always 0.
	 */
	@Override public final int visitFormField(FormField formField) {
		// Type 71 is written as a check box, 70 as a text input and 83 as a drop-down; any other
		// type throws.
		switch (formField.getType()) {
			// As text, a check box becomes a Wingdings glyph: &#xfd; when checked, &#x6f; when
			// not.
			case 71: // check box
				if (formOptions.exportFormFieldsAsText) {
					getHtmlWriter().startTag("span", 0);
					{
						AttributeSet attributes = new AttributeSet();
						attributes.setFontFamily("Wingdings");
						// The glyph span takes the field font's size so the symbol matches the
						// surrounding text.
						attributes.addLength("font-size", formField.getFont().getSize(), 4);
						((DocumentWriter2) htmlContext).styleWriter.writeStyle(attributes);
						String wingdingsChar =
								formField.isChecked() ? "&#xfd;" : "&#x6f;";
						HtmlWriter symbolWriter = getHtmlWriter();
						RawText symbol = new RawText(wingdingsChar, false);
						// The entity is appended to the current node as RawText rather than
						// through writeText.
						symbolWriter.state.current.appendChild(symbol);
					}
					HtmlWriter writer = getHtmlWriter();
					StringUtils.assertTop(writer.state.openTags, "span");
					writer.endTag();
				} else {
					mFlowLayout.openBlock();

					getHtmlWriter().startTag("input", 1);
					getHtmlWriter().writeAttribute("type", "checkbox");
					getHtmlWriter().writeAttribute("name", formField.getName());
					// An unchecked box gets no checked attribute at all.
					if (formField.isChecked())
						getHtmlWriter().writeAttribute("checked", "checked");
					HtmlWriter writer = getHtmlWriter();
					StringUtils.assertTop(writer.state.openTags, "input");
					writer.endTag();
				}
				break;
			case 70: // text input
				// When acceptsTextInput rejects the format, nothing at all is written for the
				// field.
				if (acceptsTextInput(formField.getTextInputFormat())) {
					mFlowLayout.openBlock();

					getHtmlWriter().startTag("input", 1);
					getHtmlWriter().writeAttribute("type", "text");
					getHtmlWriter().writeAttribute("name",
							formField.getName());

					// A max length of 0 leaves out maxlength, so the input has no limit.
					if (formField.getMaxLength() != 0)
						getHtmlWriter().writeIntAttribute("maxlength",
								formField.getMaxLength());

					getHtmlWriter().writeAttribute("value", formField.getTextValue());
					HtmlWriter writer = getHtmlWriter();
					StringUtils.assertTop(writer.state.openTags, "input");
					writer.endTag();
				}
				break;

			case 83: // drop-down
				// Either option writes the drop-down as its selected text only; an empty selection
				// writes nothing.
				if ((formOptions.exportFormFieldsAsText) || (formOptions.plainTextMode)) {
					String value = formField.getSelectedText();

					if (value.length() != 0)
						formOutput.writeText(formField.getFont(), value);
				} else {
					mFlowLayout.openBlock();

					getHtmlWriter().startTag("select", 0);
					getHtmlWriter().writeAttribute("name",
							formField.getName());

					// Options keep list order and the one whose index equals getSelectedIndex is
					// marked; with items A, B, C and index 2, C is selected, and an index outside
					// 0 to 2 marks none.
					for (int i = 0; i < formField.getDropDownItems().getCount(); i++) {
						getHtmlWriter().startTag("option", 0);
						if (i == formField.getSelectedIndex())
							getHtmlWriter().writeAttribute("selected", "selected");
						getHtmlWriter().writeText(formField.getDropDownItems().get(i));
						HtmlWriter optionWriter = getHtmlWriter();
						StringUtils.assertTop(optionWriter.state.openTags, "option");
						optionWriter.endTag();
					}

					HtmlWriter writer = getHtmlWriter();
					StringUtils.assertTop(writer.state.openTags, "select");
					writer.endTag();
				}
				break;
			default:
				throw new IllegalStateException("Unknown form field type.");
		}

		// Every branch that does not throw returns 0.
		return 0;
	}

	/**
	 * True only when roundtripInfo is set and the type is one of six listed codes; all the field
	 * markers in this visitor depend on it.
	 */
	public final boolean isFieldCode(int fieldType) {
		return formOptions.roundtripInfo && (fieldType == 33 ||
				                         fieldType == 26 ||
				                         fieldType == 72 ||
				                         fieldType == 3 ||
				                         fieldType == 17 ||
				                         fieldType == 15);
	}

	/**
	 * Gets internal HtmlWriter.
	 *
	 * @return HtmlWriter.
	 */
	public final HtmlWriter getHtmlWriter() {
		// The cast requires htmlContext to be a DocumentWriter2; any other context throws
		// ClassCastException.
		return ((DocumentWriter2) htmlContext).htmlWriter;
	}

	/**
	 * HTML save options.
	 */
	public HtmlSaveOptions formOptions;

	/**
	 * HTML writer context.
	 */
	public DocumentContext2 htmlContext;
	/**
	 * Receives the drop-down's selected text when fields are exported as text or in plain text
	 * mode.
	 */
	public FormOutput formOutput;
	/**
	 * Asked to open a block before each input or select element is started.
	 */
	public FlowLayout mFlowLayout;
}
