/*
 * Interface for a node that exposes a PropertyBase type and another ChainedNode through next.
 */
package app.document;

public interface ChainedNode {
	public abstract PropertyBase getType();
	public abstract ChainedNode next();
}
