/*
 * Node of type 4 whose story type comes from RunTypes.fromCode; getPriority maps it back, and
 * isInline is true for codes 0, 1 and 4. setExpanded(true) removes all children.
 * setExpanded(false) appends one empty Paragraph only when there are none, so repeated calls leave
 * a single paragraph. isNotDone holds exactly while the node is childless.
 */
package app.document;

public class RunElement extends InlineNodeBase {
	public int getPriority() {
		return RunTypes.toCode(storyType);
	}

	@Override
	public boolean accept(DocumentVisitor m) {
		return acceptChildren(m);
	}

	@Override
	public int getNodeType() {
		return 4;
	}

	public RunElement(BaseNode2 rtfDocument, int code) {
		super(rtfDocument, RunTypes.fromCode(code));
	}

	@Override
	public final int getVisitResult(DocumentVisitor m) {
		return m.visitRunElementStart(this);
	}

	@Override
	public final int getVisitAction(DocumentVisitor m) {
		return m.visitRunElementEnd(this);
	}

	public boolean isInline() {
		return getPriority() == 1 || getPriority() == 4 || getPriority() == 0;
	}

	public void setExpanded(boolean value) {
		if (value)
			clearChildren();
		else if (!hasChildNodes())
			appendChild(new Paragraph(getDocument()));
	}

	public boolean isNotDone() {
		return !hasChildNodes();
	}
}
