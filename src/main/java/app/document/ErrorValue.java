/*
 * An error result that carries a message and reports error type 7; its two factories build the
 * undefined-bookmark and syntax-error messages.
 */
package app.document;

import app.render.StringUtils;

public final class ErrorValue extends BoolValue {
    public String message;

    public ErrorValue(String msg) {
        this.message = msg;
    }

    @Override
    public int errorType() {
        return 7;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public static ErrorValue undefinedBookmark(String key) {
        // The key is upper-cased, so key intro gives "!Undefined Bookmark, INTRO".
        String msg = StringUtils.format("!Undefined Bookmark, {0}", key.toUpperCase());
        return new ErrorValue(msg);
    }

    public static ErrorValue syntaxError() {
        return new ErrorValue("!Syntax Error");
    }
}
