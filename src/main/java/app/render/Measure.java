package app.render;

/** The result of measuring a layout item; ItemMetrics gives its parts. */
public interface Measure {
}
