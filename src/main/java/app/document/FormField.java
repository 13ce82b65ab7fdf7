package app.document;

import java.util.ArrayList;

/**
 * A legacy form field (node type 25) inside the code of a FORMTEXT (type 70), FORMCHECKBOX (71)
 * or FORMDROPDOWN (83) field: its name, its state and, for a drop-down, its items.
 */
public class FormField extends Node2
{
    public String name = "";
    public int type;
    public boolean checked;
    public boolean changed;
    public int maxLength;
    public String textInputFormat = "";
    public String textValue = "";
    public String result = "";
    public final DropDownItems dropDownItems = new DropDownItems();
    public final Properties properties = new Properties();
    public final ArrayList<Object> listeners = new ArrayList<Object>();
    public Object dataSource;

    public FormField(final BaseNode2 n) {
        super(n);
    }

    public final int getType() {
        return this.type;
    }

    public final int getFieldType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    public final String getTextInputFormat() {
        return this.textInputFormat;
    }

    public final String getTextValue() {
        return this.textValue;
    }

    public final DropDownItems getDropDownItems() {
        return this.dropDownItems;
    }

    public final ArrayList<String> getItems() {
        return this.dropDownItems.items;
    }

    public final int getSelectedIndex() {
        return this.dropDownItems.selectedIndex;
    }

    /**
     * The text of the selected drop-down item, or "" when none is selected.
     */
    public final String getSelectedText() {
        String item = this.dropDownItems.getSelectedItem();
        return item == null ? "" : item;
    }

    public final String getResult() {
        return this.result;
    }

    public final String getBody() {
        return this.result;
    }

    @Override
    public String getText() {
        return this.result;
    }

    public final Object getDataSource() {
        return this.dataSource;
    }

    public final void setChanged(final boolean value) {
        this.changed = value;
    }

    /**
     * Brings the result in line with the state: a check box shows whether it is checked, a
     * drop-down its selected item, a text input its text or, without one, its default text.
     */
    public final void updateState() {
        switch (this.type) {
            case 71:
                this.result = this.checked ? "1" : "0";
                break;
            case 83:
                this.result = getSelectedText();
                break;
            default:
                if (this.result == null || this.result.isEmpty()) {
                    this.result = this.textValue;
                }
                break;
        }
    }

    @Override
    public boolean accept(final DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitFormField(this));
    }

    @Override
    public int getNodeType() {
        return 25;
    }

    /**
     * The help and status texts shown for the field.
     */
    public static final class Properties {
        public String description = "";
        public String helpText = "";

        public final String getDescription() {
            return this.description;
        }
    }

    /**
     * The items of a drop-down form field and which one is selected (-1 for none).
     */
    public static final class DropDownItems {
        public final ArrayList<String> items = new ArrayList<String>();
        public int selectedIndex = -1;

        public final int getCount() {
            return this.items.size();
        }

        public final String get(final int index) {
            return this.items.get(index);
        }

        public final String getSelectedItem() {
            return this.selectedIndex >= 0 && this.selectedIndex < this.items.size() ? this.items.get(this.selectedIndex) : null;
        }

        public final void select(final String item) {
            this.selectedIndex = this.items.indexOf(item);
        }

        public final void add(final String item) {
            this.items.add(item);
        }
    }

    /**
     * The font the field's text is shown in (FormFieldWriter: the check-box glyph's size, the
     * drop-down's text): that of the nearest run (node type 21) before the field in its paragraph,
     * else that of the paragraph mark; null outside a paragraph. Name key 230, size key 190 in
     * half-points, as ListRenumberer reads a label's font.
     */
    public final ListLabelAttributes.Font getFont() {
        DocProperties run = null;
        for (Node2 n = this.getPreviousSibling(); n != null && run == null; n = n.getPreviousSibling()) {
            if (n instanceof Text2) {
                run = ((Text2) n).currentRun();
            }
        }
        if (run == null) {
            Node2 paragraph = this.getAncestor(8);
            if (!(paragraph instanceof Paragraph)) {
                return null;
            }
            run = ((Paragraph) paragraph).copyRunProperties(0);
        }
        return new ListLabelAttributes.Font(run.getFontFamilyName(), run.getLeadingSpace() / 2.0);
    }
}
