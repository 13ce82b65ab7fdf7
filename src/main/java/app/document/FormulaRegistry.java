package app.document;

/**
 * The table of formula types a FormulaFactory parses guide formulas with.
 */
public abstract class FormulaRegistry {
}
