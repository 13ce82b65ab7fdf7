/*
 * Abstract layout state that tracks a cursor and the current MediaItem; subclasses supply current,
 * resolve and accepts.
 */
package app.document;

import app.document.CharRanges;
import app.render.Node2;
import app.render.StringOperand;
import app.render.StringUtil;

public abstract class SectionLayout2 {
	public Node2 resolver;
	public abstract Node2 current();
	
	public abstract Node2 resolve(final MediaItem item);
	
	public IdCounter owner;
	public MediaItem currentPosition;
	public CharRanges cursor;
	public StringOperand pendingBreak;
	
	public final boolean isDifferent(final MediaItem item) {
		// True when there is no cursor or no current item, or when the levels differ and the item
		// is not special, because && binds before ||.
		return this.cursor == null || this.currentPosition == null || this.currentPosition.getProperties().level != item.getProperties().level  && !isSpecial(item);
	}
	
	public final void reset() {
		if (this.cursor == null) {
			return;
		}
		// Flushes through the owner before clearing the state; with no cursor, nothing is flushed.
		this.owner.owner.flush();
		this.cursor = null;
		this.currentPosition = null;
	}
	
	public abstract boolean accepts(final MediaItem item);
	
	public static boolean isSpecial(final MediaItem item) {
		// Items with a blank name or a code in CharRanges' special range are special.
		return StringUtil.isBlank(item.getName()) || CharRanges.isSpecialRange(item.getProperties().getCode());
	}
	
	public SectionLayout2(final IdCounter owner, final Node2 resolver) {
		this.resolver = resolver;
		this.owner = owner;
	}
}
