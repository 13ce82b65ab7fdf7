package app.document;

/**
 * The handler MathDestination gives a math group that is not an object of its own (an object's
 * properties or one of its plain parts): nothing is pushed when it opens or popped when it closes,
 * and its words and child groups take BaseGroupHandler's handling.
 */
public final class PlainMathHandler extends BaseGroupHandler {

    public PlainMathHandler(RtfWriterContext context) {
        super(context);
    }
}
