package app.document;

/**
 * A text effect as EffectTransform expands it: its kind (which shapes the rendered nodes, for
 * example 4 adds a lightened second node of twice the radius), colour, direction and radius.
 */
public final class EffectSetting {
    public int kind;
    public FormulaPart color;
    public Angle direction;
    public double radius;
}
