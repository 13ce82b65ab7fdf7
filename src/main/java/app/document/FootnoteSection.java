package app.document;

/**
 Parser state which handles contents of a footnote.
 */
public final class FootnoteSection extends RtfGroupState
{
	// Whether the note is nested.
	public boolean nested;
	// The note object being parsed.
	public Footnote frame;

	@Override
	public final void handleControlWord(RtfToken keyword)
	{
		if ("\\ftnalt".equals(keyword.getText()))
			this.frame.type = 1;
		else
			super.handleControlWord(keyword);
	}

	@Override
	public final void endSection()
	{
		if (this.getDestination().id == 80)
		{
			Footnote n = this.frame;
			NodeBuilder h =
			this.context.builder;
			BreakRow t = h.current;
			FootnoteOptions temp =
			t.section.properties.footnoteOptions;

			if (temp.getPosition() == 0 || temp.getPosition() == 3)
				n.type = 1;

			h.closeParagraph();

			while (h.popNode());

			if (!this.nested)
			{
				// The mark text is taken from the footnote text if present.

				Text2 text = this.frame.getBody().findMarkRun(false);

				// Use the custom mark if present, otherwise the automatic one.

				if (text != null)
				{
					this.frame.setMark(text.text);
					this.frame.markProperties = text.properties;

					text.remove();
				}
				else
					this.frame.setMark(Flags3.autoMark);
			}

			h.currentNode().finish();
			h.popFrame();
			h.current.scope.exit();
		}
		else
			super.endSection();
	}

	@Override
	public final void startSection(RtfToken keyword)
	{
		if (this.getDestination().id == 80)
		{
			Footnote n = new Footnote(context.document, 0, this.nested,
					null,
					this.getCharacterState().copyProperties());

			this.frame = n;

			NodeBuilder h = this.context.builder;

			h.current.scope.enter();
			h.pushFrame(n);

			parent.group.reset();
		}
		else
			super.startSection(keyword);
	}

	/**
	 Initializes a new instance of the FootnoteSection class.
	 */
	public FootnoteSection(RtfWriterContext context, boolean isNested)
	{
		super(context);

		this.nested = isNested;
	}
}
