package app.document;

/**
 * The scale settings a formula is evaluated with (FormulaEvaluator): the two values its constant
 * tokens 20 and 21 give (multiplied or divided by scaleFactor when enabled) and the scale numeric
 * results are converted with.
 */
public final class FormulaSettings {
    public boolean leftScaleEnabled;
    public int leftScaleValue;
    public boolean rightScaleEnabled;
    public int rightScaleValue;
    public double scaleFactor;
    public double unitScale;
}
