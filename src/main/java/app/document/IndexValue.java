package app.document;

/**
 * Base of the index values a shape wrapper carries (IndexPair: a major index with an optional
 * minor one, written "1" or "1.0").
 */
public abstract class IndexValue {
}
