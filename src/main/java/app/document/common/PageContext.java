package app.document.common;

/**
 * The page context of a StateHolder (StateHolder.pageContext): starts null and is only held.
 */
public final class PageContext {
}
