package app.document;

/**
 * Base of the handlers of the groups inside an RTF field ({\field{\*\fldinst ...}{\fldrslt ...}}):
 * they work on the field being read through the context's field state and leave everything else
 * to GroupHandler's handling.
 */
public abstract class FieldHandlerBase extends GroupHandler {

    public FieldHandlerBase(RtfWriterContext context) {
        super(context);
    }
}
