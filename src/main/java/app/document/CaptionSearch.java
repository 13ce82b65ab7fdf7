package app.document;

import app.render.StringUtils;

/**
 * Looks through a range of one paragraph (FormulaAnnotator) for the sequence fields (SEQ, field
 * type 12) of one sequence name; result is the last one met, or null when the range holds none.
 */
public final class CaptionSearch extends ElementStackWalker {
    public final String sequenceName;
    /** The paragraph box the range belongs to. */
    public final BlockBox block;
    public SequenceField result;

    public CaptionSearch(String sequenceName, BlockBox block) {
        super(12);
        this.sequenceName = sequenceName;
        this.block = block;
    }

    /** Walks the range; a later match replaces an earlier one. */
    public final void run(Event range) {
        this.result = null;
        this.walkFrom(range);
    }

    @Override
    public final void onMatch() {
        FieldState current = this.currentResult();
        if (!(current instanceof SequenceField)) {
            return;
        }
        SequenceField field = (SequenceField) current;
        if (StringUtils.areEqual(field.getSequenceName(), this.sequenceName)) {
            this.result = field;
        }
    }
}
