package app.document;

import app.render.MathUtils;

/**
 * Processes one token LineBreaker hands on before it is dispatched: marks the token hyphenated when
 * it ends in a hyphen or hyphen mark (MathUtils.isBreakChar), so the runs that follow know the line
 * may break there. The token's text is dispatched as it is; its border, spacing and mode are not
 * read here.
 */
public final class TokenProcessor {

    private TokenProcessor() {
    }

    public static void process(TokenState token) {
        String text = token.text;
        token.hyphenated = text != null && !text.isEmpty() && MathUtils.isBreakChar(text.charAt(text.length() - 1));
    }
}
