package app.render;

/**
 * Contract for nodes with a mutable tag number, a length and a type.
 */
public interface Tagged
{
	/**
	 * Updates the tag number assigned to the node.
	 *
	 * @param newTag the value to apply
	 */
	void setTag(final int newTag);

	int getTag();

	int getLength();

	int getType();
}
