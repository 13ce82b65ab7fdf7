package app.document;

/**
 * The base of the handlers a picture's non-visual properties carry (TypeCodeHandler): each one
 * reports the type code of what it handles.
 */
public abstract class TypeHandler
{
    public abstract int getTypeCode();
}
