package app.document;

/**
 * A node of the chain that starts at a container of location type 16: IndexRange2 counts the
 * chain's nodes (following next) for the range's end. Abstract: each concrete node answers its
 * own node type. Nothing in the tree creates one yet.
 */
public abstract class ChainedBox extends Node2 {
}
