/*
 * Formula defaults variant whose getStyleCode always returns 5.
 */
package app.document;

public class FiveValueProvider extends FormulaDefaults
{
    @Override
    public final int getStyleCode()
    {
        return 5;
    }
}
