/*
 * Abstract cursor reporting whether characters remain and giving each as char or int.
 */
package app.render;

public abstract class CharCursor {
	public abstract boolean hasMore();
	public abstract char getChar();
	public abstract int getCodeUnit();
}
