/*
 * Code holder created with code 2 that groups child holders under an owner.
 */
package app.document;

public final class SelectorGroup extends CodeHolder {
	public SelectorOwner owner;
	public CodeHolder[] children;

	public SelectorGroup(SelectorOwner owner, CodeHolder[] children) {
		super(2);
		this.owner = owner;
		this.children = children;
	}
}
