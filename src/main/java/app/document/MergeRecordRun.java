/*
 * Builds a merge-record part: with no resolved controller it shows a «Merge Record #» placeholder,
 * otherwise applies merge flags and wraps the controller.
 */
package app.document;

public class MergeRecordRun extends FieldState {
    @Override
    public final LoadResult createPart() {
        BoolValue controller = getDocFormatter().valueResolver.resolve(this);
        if (controller == null) {
            return WordMlWriter.createDefaultPart(this, "«Merge Record #»");
        }
        WordMlWriter.applyMergeFlags(this, null, false);
        return new HyperlinkBlock(this, controller);
    }
}
