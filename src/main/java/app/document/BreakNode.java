package app.document;

/**
 * A line item that ends its line (a break). LineBreaker2 tests the current span for it: unless a
 * tab is pending the line ends there and the cursor goes after the nearest earlier item of type
 * 10754. Nothing in the tree creates one yet; the concrete break answers its type code.
 */
public abstract class BreakNode extends BoxItem2 {
}
