package app.document;

/**
 * A shape property value that carries nothing: XmlUtil sets it under key 9 of a new shape.
 */
public final class EmptyProperty {
}
