package app.document;

/**
 * The layout calculation an Analyzer is made for (Analyzer.calc); the analyzer only holds it.
 */
public final class LayoutCalc {
}
