package app.document;

/**
 * The renderer a chart part hangs under (LayoutHolder.renderer, RuleSet.parent); the parts only
 * hold it.
 */
public final class Renderer2 {
}
