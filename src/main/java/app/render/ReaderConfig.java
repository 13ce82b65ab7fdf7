package app.render;

/**
 * The settings an ExpressionParser reads with (MathUtil.createExpressionParser): whether white
 * space between tokens is skipped and whether names are compared ignoring case. Defaults (skip
 * white space, compare case) are the project's own choice; no caller sets them yet.
 */
public final class ReaderConfig {
    public boolean skipWhitespace = true;
    public boolean ignoreCase;
}
