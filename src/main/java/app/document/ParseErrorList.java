package app.document;

/**
 * Turns the form controls of an imported HTML page into document content (HtmlTreeBuilder's
 * forms): text inputs, drop-downs, date inputs and check boxes, each as the subclass represents
 * them (ContentControlBuilder: structured document tags). Radio buttons and buttons are built by
 * HtmlTreeBuilder itself with the builder, the rendered radio images kept here and the control
 * counter that numbers them.
 */
public abstract class ParseErrorList {
    public final DocumentBuilder builder;
    public final BlockRenderer blockRenderer;
    /** The option button images, each rendered once and reused. */
    public byte[] checkedRadioImage;
    public byte[] uncheckedRadioImage;
    /** The number of the last ActiveX control named (DefOcxName1, DefOcxName2, ...). */
    public int controlCounter;

    protected ParseErrorList(DocumentBuilder builder, BlockRenderer blockRenderer) {
        this.builder = builder;
        this.blockRenderer = blockRenderer;
    }

    /** A text input: name, value, whether it can be edited, maximum length, placeholder text. */
    public abstract void addTextControl(String name, String value, boolean enabled, int maxLength, String placeholder);

    /** A drop-down (select) with its options. */
    public abstract void addListControl(String name, boolean enabled, Iterable<SelectOption> options);

    /** A date input with its value. */
    public abstract void addDateControl(String name, boolean enabled, String value, int maxLength);

    /** A check box: name, whether it is disabled, whether it can be edited, whether it is checked. */
    public abstract void addCheckBox(String name, boolean disabled, boolean enabled, boolean checked);
}
