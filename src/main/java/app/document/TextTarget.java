package app.document;

/**
 * What a range pass adds the ranges it finds to (DrawContext.target). RangeInsertOp takes it as a
 * TextQuery, the target that collects text ranges.
 */
public interface TextTarget {
}
