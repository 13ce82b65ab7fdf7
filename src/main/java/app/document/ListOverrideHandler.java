package app.document;

import app.render.Key;
import app.render.MathUtil;

/**
 * List override handler.
 */
public final class ListOverrideHandler extends GroupHandler
{
	public static final Key LIST_OVERRIDE_KEYWORDS = new Key(
		"\\listoverridestartat",
		"\\levelstartat",
		"\\listoverrideformat");

	/**
	 * List table.
	 */
	public StyleRun listTable;

	/**
	 * Current list override.
	 */
	public FormatState currentOverride;

	/**
	 * Create new instance of ListOverrideHandler.
	 * 
	 * @param baseState Current context.
	 * @param listTable List table.
	 */
	public ListOverrideHandler(RtfWriterContext baseState, StyleRun listTable) 
	{
		super(baseState);
		this.listTable = listTable;
	}

	/**
	 * Return group handler for current group.
	 * 
	 * @return Group handler.
	 */
	@Override
	public final GroupHandler enterChild(GroupInfo group)
	{
		GroupHandler result = null;

		switch (group.id) {
		case 65 :
			// currentOverride must already exist, since it is created in handleEnd. Group ids
			// other than 65 return null.
			result = new ListLevelGroupHandler(this.context, currentOverride.font);
			break;
		}

		return result;
	}

	@Override
	public final void handleEnd(RtfToken token)
	{
		// The new override's number equals the count before adding, so numbers match list
		// positions starting at 0.
		int overrideNumber = this.listTable.runStyles.getCount();
		this.currentOverride = 
			new FormatState(this.context.document, overrideNumber);
		MathUtil.addItem(this.listTable.runStyles.items, this.currentOverride);
	}

	@Override
	public final void handleText(RtfToken token)
	{
		// Words apply to the override most recently created in handleEnd. Unknown words go to
		// handleUnknown.
		int dispatchId = 
			ListOverrideHandler.LIST_OVERRIDE_KEYWORDS.indexOf(token.getKeyword());

		switch (dispatchId) {
		case 0: //listoverridestartat
			this.currentOverride.underline = true;
			break;
		case 1: //levelstartat
			this.currentOverride.level = token.getIntValue();
			break;
		case 2: //listoverrideformat
			this.currentOverride.locked = true;
			break;
		default: 
			this.handleUnknown(token);
			break;
		}
	}
}
