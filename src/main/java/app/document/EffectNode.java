package app.document;

/**
 * One rendered node of an expanded text effect (EffectTransform): its colour, direction and radius,
 * and the mode, rotation and scales its kind gives it.
 */
public final class EffectNode {
    public FormulaPart color;
    public Angle angle;
    public double radius;
    public int mode;
    public Angle rotation;
    public double scaleX = 1.0d;
    public double scaleY = 1.0d;
}
