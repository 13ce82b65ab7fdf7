package app.document.shared;

/** A plain group of shapes (a group shape with no marked member); its shapes are written into it. */
public final class GroupElement extends ElementContainer {
}
