/*
 * CSS keyword token of kind 7 that serializes as a single comma.
 */
package app.document;

public final class CommaSeparator extends CssKeyword
{
    public CommaSeparator()
    {
        super(7, ",");
    }

    @Override
    public final void appendTo(StringBuilder output)
    {
        output.append(",");
    }
}
