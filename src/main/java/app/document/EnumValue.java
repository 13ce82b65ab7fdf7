package app.document;

/**
 * The value RecordReader hands on for the enumerated property codes (31000, 31005, 31050).
 */
public final class EnumValue {
}
