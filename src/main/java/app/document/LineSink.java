package app.document;

/**
 * Hears of each line a BlockParser reads: its line number, before the line is classified (also at
 * the end of the input), with the flag the parser passes (false).
 */
public interface LineSink {
    void markLine(int lineNumber, boolean flag);
}
