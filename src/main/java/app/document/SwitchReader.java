package app.document;

/**
 * Splits a field instruction into tokens (ECMA-376 Part 1, 17.16.1). Tokens are separated by white
 * space; text in double quotes is one token, quotes and backslash escapes kept (LazyText's
 * Unescaper takes them off); a backslash and the character after it are a switch. Characters of a
 * nested field's code (depth above 0) belong to the token they stand in but add no text and never
 * end it; the nested field's result adds its text.
 */
public final class SwitchReader {
    public RtfReaderState source;
    /** The dependency node of the field being updated, null when it is not updating. */
    public SlotNode tree;
    /** The parser the tokens are read for; null when one argument is read again. */
    public SwitchParser owner;
    public TextRunBuilder current;
    public TokenSpan span;
    /** Whether the last token is a switch. */
    public boolean isSwitch;
    /** Whether the instruction ends in white space after its last token. */
    public boolean trailingFlag;
    /** Quoted tokens left open at the end of the instruction. */
    public int errorLevel;
    /** Nested fields met in the instruction. */
    public int warningCount;
    /** Characters read. */
    public int charCount;
    /** Whether the first token (the field's name) has been read. */
    public boolean started;
    public Node2 last;
    public int lastDepth;

    public SwitchReader(RtfReaderState source, SlotNode tree, SwitchParser owner) {
        this.source = source;
        this.tree = tree;
        this.owner = owner;
        this.lastDepth = source.isOpen() ? 0 : source.getDepth();
        if (this.lastDepth > 0) {
            this.warningCount++;
        }
    }

    /**
     * Reads one argument of a field again, from its own range.
     */
    public SwitchReader(LazyText text) {
        this(new FieldCharSource(text.context, text.ref), text.context != null ? text.context.dependencyTree : null, null);
    }

    /**
     * Whether the argument has a range to read; its characters are then read as one token.
     */
    public static boolean hasContent(LazyText text) {
        return text.ref != null && !text.ref.isEmpty();
    }

    public static boolean isQuote(char c) {
        return c == '"' || c == '\u201C' || c == '\u201D';
    }

    /**
     * Reads the next token; false when the instruction has none left. whole reads everything up to
     * the next switch (a backslash after white space) as one token, trailing white space left out.
     * keyword reads the field's name, which also ends at a backslash or a quote; the first token
     * read without it is a formula's "=" alone when the instruction starts with one.
     */
    public boolean next(boolean whole, boolean keyword) {
        this.isSwitch = false;
        this.current = new TextRunBuilder();
        this.span = null;

        boolean skipped = false;
        while (!this.source.isOpen() && atTop() && Character.isWhitespace(this.source.getChar())) {
            step();
            skipped = true;
        }
        boolean first = !this.started;
        this.started = true;
        if (this.source.isOpen()) {
            this.trailingFlag = skipped;
            return false;
        }
        this.trailingFlag = false;

        Node2 start = this.source.getStyle();
        Node2 innerStart = start;
        Node2 innerEnd = null;
        char c = this.source.getChar();
        if (atTop() && c == '\\') {
            take(this.current);
            if (!this.source.isOpen() && !(atTop() && Character.isWhitespace(this.source.getChar()))) {
                take(this.current);
            }
            this.isSwitch = true;
            innerEnd = this.last;
        } else if (atTop() && isQuote(c)) {
            take(this.current);
            innerStart = this.source.isOpen() ? null : this.source.getStyle();
            boolean closed = false;
            while (!this.source.isOpen()) {
                char d = this.source.getChar();
                if (atTop() && d == '\\') {
                    take(this.current);
                    if (!this.source.isOpen()) {
                        take(this.current);
                    }
                    innerEnd = this.last;
                } else if (atTop() && isQuote(d)) {
                    take(this.current);
                    closed = true;
                    break;
                } else {
                    take(this.current);
                    innerEnd = this.last;
                }
            }
            if (!closed) {
                this.errorLevel++;
            }
        } else if (first && !keyword && c == '=') {
            take(this.current);
            innerEnd = this.last;
        } else if (whole) {
            TextRunBuilder white = new TextRunBuilder();
            boolean sawWhite = false;
            while (!this.source.isOpen()) {
                char d = this.source.getChar();
                if (atTop() && Character.isWhitespace(d)) {
                    take(white);
                    sawWhite = true;
                    continue;
                }
                if (atTop() && d == '\\' && sawWhite) {
                    break;
                }
                this.current.appendFrom(white);
                sawWhite = false;
                take(this.current);
                innerEnd = this.last;
            }
            this.trailingFlag = sawWhite && this.source.isOpen();
        } else {
            while (!this.source.isOpen()) {
                char d = this.source.getChar();
                if (atTop() && (Character.isWhitespace(d) || keyword && (d == '\\' || isQuote(d)))) {
                    break;
                }
                take(this.current);
                innerEnd = this.last;
            }
        }

        this.span = new TokenSpan(start, this.last, innerStart, innerEnd, this.current.getRunArray());
        return true;
    }

    /** The text of the last token. */
    public String token() {
        return this.current != null ? this.current.getText() : null;
    }

    /** The last token with the run properties of its characters. */
    public TextRunBuilder current() {
        return this.current;
    }

    public TokenSpan span() {
        return this.span;
    }

    public void dispose() {
        this.source = null;
        this.tree = null;
        this.owner = null;
        this.current = null;
    }

    private boolean atTop() {
        return this.source.getDepth() == 0;
    }

    private void take(TextRunBuilder builder) {
        builder.appendChar(this.source);
        this.last = this.source.getStyle();
        step();
    }

    private void step() {
        this.charCount++;
        this.source.isClosed();
        int depth = this.source.isOpen() ? 0 : this.source.getDepth();
        if (depth > 0 && this.lastDepth == 0) {
            this.warningCount++;
        }
        this.lastDepth = depth;
    }
}
