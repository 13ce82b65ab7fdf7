/*
 * Handles the RTF keywords and groups that surround a field. Flag keywords mark the current field
 * dirty or locked, or mark its code as a data field. The group callbacks switch on token id to
 * open the instruction, create and open a result, close it, or clear result data. Unmatched
 * keywords and ids fall through to FieldHandlerBase.
 */
package app.document;

import app.render.Key;

public class FieldFlagsHandler extends FieldHandlerBase {
    /**
     * handleText switches on the position in this list, so the order is significant: 0 is
     * \flddirty and 4 is \fldpriv.
     */
    public static final Key fieldFlagKeywords = new Key("\\flddirty", "\\fldlock", "\\datafield", "\\fldedit", "\\fldpriv");
    public boolean pendingFlag = false;
    public ControlWord2 currentField = null;

    @Override
    public void handleText(RtfToken token) {
        // When no field or field code is current, the flag keywords do nothing. Indices 3 and 4
        // are only reported as unsupported, and \datafield is also passed to the base handler
        // after the flag is set.
        switch (fieldFlagKeywords.indexOf(token.getKeyword())) {
            case 0:
                if (this.context.fieldState.currentField() != null) {
                    this.context.fieldState.currentField().dirty = true;
                }
                break;
            case 1:
                if (this.context.fieldState.currentField() != null) {
                    this.context.fieldState.currentField().locked = true;
                }
                break;
            case 2:
                if (this.context.fieldState.currentFieldCode() != null) {
                    this.context.fieldState.currentFieldCode().isDataField = true;
                }

                super.handleText(token);
                break;
            case 3:
            case 4:
                this.context.reportUnsupported(token.getKeyword());
                break;
            default:
                super.handleText(token);
        }

    }

    @Override
    public void onGroupBegin() {
        switch (this.getCurrentToken().id) {
            case 40:
                // Closing passes whatever currentField holds, which is null until a group 41 has
                // begun.
                this.context.fieldState.closeResult(this.currentField);
                break;
            case 41:
                this.currentField = this.context.fieldState.createResult();
                this.context.fieldState.openResult(this.currentField);
                break;
            default:
                super.onGroupBegin();
        }

    }

    @Override
    public GroupHandler enterChild(GroupInfo child) {
        // Ids 32 to 39 each get a new FieldSubgroupHandler, while 41 and 42 reuse this handler so
        // that their begin and end callbacks arrive here.
        switch (child.id) {
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                return new FieldSubgroupHandler(this.context);
            case 41:
            case 42:
                return this;
            default:
                return super.enterChild(child);
        }
    }

    @Override
    public void handleEnd(RtfToken token) {
        switch (this.getCurrentToken().id) {
            case 40:
                this.context.fieldState.openInstruction();
                break;
            case 41:
                // End of group 41 only records pendingFlag; group 42's end clears the result data.
                this.pendingFlag = true;
                break;
            case 42:
                this.context.fieldState.setResultData(null);
                break;
            default:
                super.handleEnd(token);
        }

    }

    public FieldFlagsHandler(RtfWriterContext context) {
        super(context);
    }
}
