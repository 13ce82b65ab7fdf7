package app.document;

/**
 * The number command of a CommandBuffer slot (CommandBuffer.addInt), the counterpart of
 * NameMatchRule for a number: the group is written with the number's decimal text as its control
 * word, and afterwards only a group whose current name is that text is accepted.
 */
public final class NumberRule implements ControlWordHandler {
	public int value;

	@Override
	public final void beginGroup(ParserToken state) {
		if (!state.emitted) {
			state.writer.writeControlWord(Integer.toString(this.value));
			state.emitted = true;
		}
	}

	@Override
	public final boolean tryHandle(ParserToken state) {
		return !state.emitted || Integer.toString(this.value).equals(state.writer.getCurrentName());
	}

	public NumberRule(int value) {
		this.value = value;
	}
}
