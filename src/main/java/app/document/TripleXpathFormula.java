/*
 * Abstract style property defined by three paths into the computed style. createValue looks each
 * path up and builds a FormulaCondition from the three targets' results, passing null for any path
 * that is not found. getSubProperties exposes the paths as three FontSpec entries, built on the
 * first call and then kept in cachedPaths.
 */
package app.document;

import app.render.StringUtil;

/**
 * Builds a condition from three path expressions.
 */
public abstract class TripleXpathFormula extends CssProperty {

    public String firstPath;
    public String secondPath;
    public String thirdPath;

    public TripleXpathFormula(String name, String firstXPath, String secondXPath,
        String thirdXPath) {
        super(name, false);

        StringUtil.isNotEmpty(firstXPath);
        StringUtil.isNotEmpty(firstXPath);
        StringUtil.isNotEmpty(firstXPath);
        StringUtil.hasText(firstXPath);
        StringUtil.hasText(firstXPath);
        StringUtil.hasText(firstXPath);

        firstPath = firstXPath;
        secondPath = secondXPath;
        thirdPath = thirdXPath;
    }

    @Override
    public final BorderStyle createValue(ComputedStyle style) {
        StyleProperty first = style.find(firstPath);
        StyleProperty second = style.find(secondPath);
        StyleProperty third = style.find(thirdPath);

        return new FormulaCondition(first != null ? first.target.getResult() : null,
            second != null ? second.target.getResult() : null, third != null ? third.target.getResult() : null);
    }

    @Override
    public final FontSpec[] getSubProperties() {
        // The cached array is never rebuilt, so changes to the path fields after the first call do
        // not reach it.
        if (cachedPaths != null)
            return cachedPaths;

        return cachedPaths = new FontSpec[] { new FontSpec(firstPath, false),
                new FontSpec(secondPath, false), new FontSpec(thirdPath, false) };
    }

    public FontSpec[] cachedPaths;
}
