package app.document;

import app.render.Key;

/**
 * The DrawingML guide formula types (the first token of a fmla), in the order FormulaFactory
 * numbers them: each position picks the expression's arity and operator.
 */
public final class FormulaTypes extends FormulaRegistry {
    public static final Key TYPES = new Key("*/", "+-", "+/", "?:", "abs", "at2", "cat2", "cos", "max", "min", "mod",
            "pin", "sat2", "sin", "sqrt", "tan", "val");
}
