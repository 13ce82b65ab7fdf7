/*
 * Accumulates text and per-character run properties, plus the reader states seen at the start and
 * end of that content. The text buffer and run list are created lazily by their getters.
 * appendFrom moves another builder's content onto the end of this one and then resets the source.
 * endState changes only through appendFrom and reset.
 */
package app.document;

import app.render.MathUtil;

public final class TextRunBuilder
{
    public StringBuilder textBuffer;
    public StyledTextBuilder runList;
    public RunState startProps;
    public RunState endProps;
    public RunState startState;
    public RunState endState;

    public TextRunBuilder()
    {
        startProps = RunState.EMPTY;
        endProps = RunState.EMPTY;
        startState = RunState.EMPTY;
        endState = RunState.EMPTY;
    }

    /**
     * There is content when the buffer holds text or when either state differs from
     * RunState.EMPTY, so a builder with states but no text still counts.
     */
    public final boolean hasContent()
    {
        int len = textBuffer != null ? textBuffer.length() : 0;
        return len > 0 || !startState.isEmpty() || !endState.isEmpty();
    }

    public final void appendFrom(TextRunBuilder other)
    {
        if (!other.hasContent())
        {
            return;
        }
        // The start state is taken from other only when this builder was empty, so an earlier
        // start is kept.
        if (!hasContent())
        {
            startState = other.startState;
        }
        endState = other.endState;
        StringBuilder textBuffer = getTextBuffer();
        String text = other.getText();
        if (text != null)
        {
            textBuffer.append(text);
        }
        for (int i = 0; i < other.getRunArray().cells.length; i++)
        {
            StyledTextBuilder runList = getRunList();
            StyledChar run = other.getRunArray().cellAt(i);
            MathUtil.addItem(runList.chars, run);
        }

        // The source is cleared after the move, so the same content cannot be appended twice.
        other.reset();
    }

    public final void reset()
    {
        if (textBuffer != null)
        {
            textBuffer.setLength(0);
        }
        if (runList != null)
        {
            runList.chars.clear();
        }
        startState = RunState.EMPTY;
        endState = RunState.EMPTY;
        startProps = RunState.EMPTY;
        endProps = RunState.EMPTY;
    }

    public final void appendChar(RtfReaderState state)
    {
        if (!hasContent())
        {
            // The start state is recorded even for a character at non-zero depth, although only
            // depth 0 characters are stored.
            startState = state.getFontTable();
        }
        if (state.getDepth() == 0)
        {
            StringBuilder sb = getTextBuffer();
            sb.append(state.getChar());
            StyledTextBuilder runArray = getRunList();
            char ch = state.getChar();
            Node2 styleObj = state.getStyle();
            Text2 textObj = Text2.class.isInstance(styleObj) ? (Text2) styleObj : null;
            // When the style is not a Text2, a new DocProperties is used for the character.
            DocProperties props = textObj != null ? textObj.currentRun() : new DocProperties();
            runArray.appendChar(ch, props);
        }
    }

    public final String getText()
    {
        return textBuffer != null ? textBuffer.toString() : "";
    }

    public final StringBuilder getTextBuffer()
    {
        return textBuffer != null ? textBuffer : (textBuffer = new StringBuilder());
    }

    /**
     * Returns RtfText.EMPTY when no run list exists, so appendFrom can loop over it without a null
     * check.
     */
    public final RtfText getRunArray()
    {
        return runList != null ? runList.toCharList() : RtfText.EMPTY;
    }

    public final StyledTextBuilder getRunList()
    {
        return runList != null ? runList : (runList = new StyledTextBuilder(0));
    }

}
