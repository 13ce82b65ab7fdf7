package app.document;

/**
 * The box NodeFactory makes for a form field node (node type 25), which LayoutBuilder emits like
 * any other box. Nothing in the tree creates it yet.
 */
public class FormFieldBox extends BoxItem2 {
}
