package office.core.model;

/**
 * A colour modifier that maps a colour to another with no parameters of its own.
 */
public abstract class ColorTransform extends ColorModifier {
}
