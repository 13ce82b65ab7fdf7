/*
 * A type handler that reports the fixed type code 3 on every call.
 */
package app.document;

public final class TypeCodeHandler extends TypeHandler
{
    public TypeCodeHandler()
    {
    }

    @Override
    public final int getTypeCode()
    {
        return 3;
    }
}
