package app.document;

/**
 * The settings a FrameMeasurer measures a text frame's pages with. ParagraphLayoutNode.layout
 * hands the defaults to it when it checks whether a SmartArt node's text fits; nothing reads a
 * member of them yet.
 */
public final class MeasureSettings {
}
