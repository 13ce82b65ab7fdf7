package app.document;

import app.render.MathUtil;

/** Collapses repeated white space. */
public class WhitespaceCollapser
extends TextFilter {

    @Override
    public StyledTextBuilder processRun(StyledTextBuilder builder, StyledChar sc, int targetAscent) {
        return super.processRun(builder, sc, targetAscent);
    }

    @Override
    public boolean allowsCollapse(Node2 left, Node2 right) {
        return
            !WordMlWriter.isBreak(right)
            &&
            !(right instanceof RunBlock);
    }

    /** Initialize a new instance of the WhitespaceCollapser class. */
    public WhitespaceCollapser(Event constraints) {
        super(constraints, true);
    }

    @Override
    public StringBuilder appendChar(StringBuilder builder, char sc, int c) {

        // Replace white space with a plain space
        char oldChar = sc;
        if (MathUtil.isWhitespace(sc))
            oldChar = ' ';

        // Initialize the box
        if(builder == null)
            builder = new StringBuilder();

        beforeAppend();
        builder.append(oldChar);

        return builder;
    }

}
