package app.document;

import app.render.MathUtil;

/**
 Class that unambiguously identifies a cursor position in a story.
 
*/
public final class TextCursor
{
	/**
	 Creates a new detached instance of the class indicating a cursor position in a story.
	 
	*/
	public TextCursor() {
		// Starts detached. Integer.MIN_VALUE marks the absence of an index.
		setStory(null);
		setIndex(Integer.MIN_VALUE);
	}

	public BoxItem2 story;

	public BoxItem2 getStory() {
		// A cursor with a parent is a read-only view. It reads the parent's own fields only, never
		// the parent's parent.
		return parent == null ? story : parent.story;
	}

	/**
	 Creates a new instance of the class indicating a cursor position in a story.
	 
	 @param story
	 Story or the header/footer header the cursor belongs to.
	 @param index
	 Position of the cursor refers to.
	*/
	public TextCursor(BoxItem2 story, int index) {
		this.setStory(story);
		this.setIndex(index);
	}

	/** The index of the story cell.*/
	public int index;
	public TextCursor parent;

	public int getIndex() {
		int temp = parent == null ? index : parent.index;

		return temp;
	}

	public void setIndex(int value) {
		try {
			if ((parent != null)) {
				// Writing through a view throws. sneakyThrow rethrows the checked Exception
				// without a throws clause.
				throw new Exception("ChunkIndex, instance is read-only");
			}

			index = value;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// A non-TextCursor argument becomes null, which isSamePosition treats as unequal.
		TextCursor position = !TextCursor.class.isInstance(obj) ? null : (TextCursor) obj;
		return isSamePosition(position);
	}

	@Override
	public int hashCode() {
		return 31 * System.identityHashCode(getStory()) + getIndex();
	}

	/// <summary>
	/// Gets a value indicating whether this <see cref="TextCursor"/> is at end.
	/// </summary>
	/// <value> <c> true </c> if at end; otherwise, <c> false </c> . </value>
	public boolean isAtEnd() {
		// At end means the index is at or past length - 1. A non-composite story counts as length
		// 1.
		return !isDetached() && getIndex() >= (countStoryLength(getStory()) - 1);
	}

	/// <summary>
	/// Gets a value indicating whether this instance is detached.
	/// </summary>
	/// <value> <c> true </c> if this instance is detached; otherwise, <c> false </c> . </value>
	public boolean isDetached() {
		return getStory() == null;
	}

	/// <summary>
	/// Determines whether two instances are in the same position in the same story.
	/// </summary>
	/// <param name="pos">The position.</param>
	/// <returns> <c> true </c> if two instances are in the same position in the same story; otherwise <c> false </c> . </returns>
	public boolean isSamePosition(TextCursor pos) {
		if (MathUtil.isSameRef(null, pos))
			return false;
		if (MathUtil.isSameRef(this, pos))
			return true;
		return getStory() == pos.getStory() && getIndex() == pos.getIndex();
	}

	public void setStory(BoxItem2 value) {
		try {
			if ((parent != null))
				throw new Exception("ChunkIndex, instance is read-only");

			story = value;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/// <summary>
	/// Moves the text position just at beginning of the story.
	/// </summary>
	/// <param name="inStory">
	/// The story to move this instance from.
	/// </param>
	public void moveToStart(BoxItem2 inStory) {
		this.setStory(inStory);
		this.setIndex(0);
	}

	/// <summary>
	/// Moves just at the end of specified story.
	/// </summary>
	/// <param name="inStory">
	/// The story to move the this instance from.
	/// </param>
	public void moveToEnd(BoxItem2 inStory) {
		this.setStory(inStory);
		// max(0, ...) keeps the index at 0 for an empty composite story instead of -1.
		this.setIndex(Math.max(0, countStoryLength(getStory()) - 1));
	}

	/// <summary>
	/// Return the current character pointed by the TextCursor.
	/// </summary>
	/// <returns>
	/// The current character.
	/// </returns>
	public char currentChar() {
		// Requires an attached cursor; a null story throws here.
		return getStory().charAt(this.getIndex());
	}

	/// <summary>
	/// Retrieves the length of a story
	/// </summary>
	public static int countStoryLength(BoxItem2 nextToCopy) {
		// Only composite stories report their length. Any other item counts as one position.
		return nextToCopy.isComposite() ? nextToCopy.getLength() : 1;
	}

	/// <summary>
	/// Rethrows the given throwable without declaring it.
	/// </summary>
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T lets checked exceptions escape. The return type exists only so
		// callers can write "throw sneakyThrow(...)".
		throw (T) thrown;
	}

	/** The item (story) the cursor stands in. */
	public BoxItem2 getNode() {
		return getStory();
	}

	/** The cursor's index in its item. */
	public int getCount() {
		return getIndex();
	}
}
