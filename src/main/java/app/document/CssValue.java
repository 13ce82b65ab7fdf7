/*
 * Abstract CSS value whose subclasses must supply their own copy.
 */
package app.document;

public abstract class CssValue
{
    public abstract CssValue copy();
}
