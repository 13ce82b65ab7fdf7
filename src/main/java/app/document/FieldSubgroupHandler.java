package app.document;

/**
 * The handler FieldFlagsHandler gives the nested groups of a field that it does not keep itself
 * (ids 32 to 39): they take FieldHandlerBase's handling.
 */
public final class FieldSubgroupHandler extends FieldHandlerBase {

    public FieldSubgroupHandler(RtfWriterContext context) {
        super(context);
    }
}
