package app.document;

import app.render.StringUtil;

/**
 * The form controls of an imported HTML page as legacy form fields (HtmlTreeBuilder's forms when
 * its options do not ask for content controls, ContentControlBuilder): a text or date input is a
 * FORMTEXT field (type 70), a drop-down a FORMDROPDOWN (83), a check box a FORMCHECKBOX (71). Each
 * is a whole field at the builder's cursor: its start, the FormField node with the control's name
 * and state, the code, for a text field a separator and the text shown, and its end.
 */
public final class FullErrorList extends ParseErrorList {
    public FullErrorList(DocumentBuilder builder, BlockRenderer blockRenderer) {
        super(builder, blockRenderer);
    }

    /** The field holds and shows the value; a legacy field has no placeholder text to show. */
    @Override
    public void addTextControl(String name, String value, boolean enabled, int maxLength, String placeholder) {
        FormField field = startField(70, name);
        field.maxLength = maxLength;
        field.textValue = value;
        field.result = value;
        endTextField(field);
    }

    /**
     * Options with neither text nor value are skipped; an option shows its text, else its value.
     * The first item is selected unless a later one is marked selected (the last marked wins).
     */
    @Override
    public void addListControl(String name, boolean enabled, Iterable<SelectOption> options) {
        FormField field = startField(83, name);
        FormField.DropDownItems items = field.dropDownItems;
        for (SelectOption option : options) {
            if (!StringUtil.hasText(option.value) && !StringUtil.hasText(option.text)) {
                continue;
            }
            items.add(StringUtil.hasText(option.text) ? option.text : option.value);
            if (option.selected || items.getCount() == 1) {
                items.selectedIndex = items.getCount() - 1;
            }
        }
        field.updateState();
        this.builder.insertFieldEnd(83, false);
    }

    /** A date input is a text field holding the date as the page gives it. */
    @Override
    public void addDateControl(String name, boolean enabled, String value, int maxLength) {
        addTextControl(name, value, enabled, maxLength, null);
    }

    @Override
    public void addCheckBox(String name, boolean disabled, boolean enabled, boolean checked) {
        FormField field = startField(71, name);
        field.checked = checked;
        field.updateState();
        this.builder.insertFieldEnd(71, false);
    }

    /** The field start, the form field and the field code (" FORMTEXT " and so on). */
    private FormField startField(int fieldType, String name) {
        DocumentBuilder builder = this.builder;
        builder.insertFieldStart(fieldType);
        FormField field = new FormField(builder.document);
        field.type = fieldType;
        field.name = name;
        builder.appendNode(field);
        builder.insertRunNode(fieldType == 70 ? " FORMTEXT " : fieldType == 71 ? " FORMCHECKBOX " : " FORMDROPDOWN ");
        return field;
    }

    /** The separator, the shown text in the builder's current formatting, and the end. */
    private void endTextField(FormField field) {
        DocumentBuilder builder = this.builder;
        builder.insertFieldSeparator(70);
        if (StringUtil.hasText(field.result)) {
            builder.insertRunNode(field.result);
        }
        builder.insertFieldEnd(70, true);
    }
}
