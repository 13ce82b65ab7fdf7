/*
 * Holds one Settings2 object, created with the instance, in a public mutable field.
 */
package app.render;

public final class Context2
{
    public Settings2 config = new Settings2();
}
