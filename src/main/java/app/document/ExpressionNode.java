package app.document;

/**
 * A node kind that, like IntAccessor, gets no copy left behind when Container moves it with move
 * markers. Abstract: each concrete node answers its own node type. Nothing in the tree creates one yet.
 */
public abstract class ExpressionNode extends Node2 {
}
