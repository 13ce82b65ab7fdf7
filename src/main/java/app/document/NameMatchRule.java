/*
 * Writes its name as a control word at most once per token state, using state.emitted as the
 * guard. tryHandle accepts while nothing has been emitted, or when the writer's current name
 * equals this name.
 */
package app.document;

import app.render.StringUtils;

public final class NameMatchRule implements ControlWordHandler {
	public String name;

	@Override
	public final void beginGroup(ParserToken state) {
		if (!state.emitted) {
			String value = this.name;
			state.writer.writeControlWord(value);
			state.emitted = true;
		}
	}

	@Override
	public final boolean tryHandle(ParserToken state) {
		return !state.emitted || StringUtils.areEqual(this.name, state.writer.getCurrentName());
	}


	public NameMatchRule(String name) {
		this.name = name;
	}
}
