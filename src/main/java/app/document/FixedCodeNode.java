package app.document;

/**
 * The XAML writer as its element handlers see it: where the warnings of a save go (the save's
 * warning callback; none when it is null).
 */
public class FixedCodeNode {
    public BlockSource warningCallback;

    public FixedCodeNode(BlockSource warningCallback) {
        this.warningCallback = warningCallback;
    }

    /** Posts a warning of the given type about something the output cannot hold. */
    public final void reportWarning(int warningType, String message) {
        XmlUtil.emitDiagnostic(warningCallback, warningType, 0, message);
    }
}
