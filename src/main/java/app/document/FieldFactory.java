package app.document;

/**
 * Makes the field object for a field's start, separator and end: the class that knows the
 * field's type (see FileOpener for the type numbers), or a plain FieldState for a type that has
 * none of its own.
 */
public final class FieldFactory {
    private FieldFactory() {
    }

    /**
     * The field spanning start, separator (null when there is none) and end, attached to the
     * three.
     */
    public static FieldState createField(FieldNode start, FieldCode separator, ControlWord2 end) {
        FieldState field = newField(start.fieldType);
        field.init(start, separator, end);
        start.state = field;
        if (separator != null) {
            separator.state = field;
        }
        end.state = field;
        return field;
    }

    /**
     * A new, unattached field object of the class for a field type.
     */
    public static FieldState newField(int type) {
        switch (type) {
            case 3: // REF
                return new BookmarkLink();
            case 7: // IF
                return new FieldHandler();
            case 11: // RD
                return new PathField();
            case 12: // SEQ
                return new SequenceField();
            case 13: // TOC
                return new TableOfContentsField();
            case 16: // SUBJECT
                return new SubjectField();
            case 30: // TEMPLATE
                return new TemplateField();
            case 34: // = (formula)
                return new FieldCodeEvaluator();
            case 37: // PAGEREF
                return new RefFieldCode();
            case 42: // NEXTIF
                return new NextRecordIfField();
            case 43: // SKIPIF
                return new NextRecordIfOther();
            case 44: // MERGEREC
                return new MergeRecordRun();
            case 49: // EQ
                return new EqField();
            case 50: // GOTOBUTTON
            case 51: // MACROBUTTON
                return new FieldTextSource();
            case 56: // LINK
                return new SwitchArgumentField();
            case 57: // SYMBOL
                return new RtfSymbol();
            case 59: // MERGEFIELD
                return new FieldRun();
            case 72: // NOTEREF
                return new BookmarkRefCommand();
            case 73: // TOA
                return new TableOfAuthoritiesField();
            case 85: // DOCPROPERTY
                return new DocPropertyField();
            case 88: // HYPERLINK
                return new HyperlinkField2();
            case 94: // ADDRESSBLOCK
                return new AddressField();
            default:
                return new FieldState();
        }
    }
}
