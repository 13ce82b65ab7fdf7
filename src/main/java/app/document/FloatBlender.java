/*
 * Abstract blend operations on two floats (screen, multiply, lighten and darken), plus a flag
 * fixed at construction.
 */
package app.document;

public abstract class FloatBlender
{
    public boolean enabled;

    public FloatBlender(boolean enabled)
    {
        this.enabled = enabled;
    }

    public abstract float screen(float x, float y);

    public abstract float multiply(float x, float y);

    public abstract float lighten(float x, float y);

    public abstract float darken(float x, float y);
}
