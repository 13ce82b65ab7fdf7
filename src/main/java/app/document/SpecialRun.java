package app.document;

/**
 * A text item of a line that is drawn specially and so never hangs into the margin: LineBreaker2
 * lets every other text item hang its punctuation, but not this one. Nothing in the tree creates
 * one yet; the concrete run answers its type code.
 */
public abstract class SpecialRun extends BoxItem2 {
}
