package app.document;

/**
 * Empty interface; implementing it adds no members.
 */
public interface RtfElement {
}
