package app.document.shared;

/** One item of a ListElement; the paragraph of the item is written into it. */
public final class ListItemElement extends ElementContainer {
}
