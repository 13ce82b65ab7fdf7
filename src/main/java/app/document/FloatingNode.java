package app.document;

/**
 * Marks the source node of a floating object in a text run (TextRun.getSource()). LineFitter3
 * keeps the floats a line has met in its breaker's pending list and, while trimming a line that
 * overflows, drops a float once the trimming has gone past the run that carries it.
 */
public interface FloatingNode {
}
