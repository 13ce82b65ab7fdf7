package app.render;

/**
 * A filter a render visitor is offered through acceptFilter. NodeCollector declines every one
 * without reading it; nothing in the tree creates one yet.
 */
public final class FilterInfo {
}
