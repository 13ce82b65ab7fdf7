package app.document;

/**
 * The document's math settings (m:mathPr in the settings part). The initial values are the ones
 * the writer leaves out: justification 1 (centred as a group), display defaults on, n-ary limits
 * 1, a wrap indent of 1440 twips, and no font, margins, spacing or breaking rules.
 */
public final class MathProperties {
    public String mathFont = "";
    public int breakBinary;
    public int breakBinarySubtraction;
    public boolean smallFraction;
    public boolean displayDefaults = true;
    public int leftMargin;
    public int rightMargin;
    public int justification = 1;
    public int preSpacing;
    public int postSpacing;
    public int interSpacing;
    public int intraSpacing;
    public int wrapIndent = 1440;
    public boolean wrapRight;
    public int integralLimits;
    public int naryLimits = 1;
}
