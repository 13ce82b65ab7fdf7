/*
 * Forwards log calls to the sink through CommonUtils.postMessage, translating the level and the
 * category into the numeric codes it takes; with no sink every call is dropped.
 */
package app.document;

import app.util.CommonUtils;
import app.render.Paint2;
import app.render.StringUtils;

public final class LogListener implements Paint2 {

    public BlockSource sink;

    @Override
    public final void log(int level, int category, String message) {
        if (sink == null) return;
        int code;
        // Levels other than 0, 1, 3 and 4, including 2, get 65536.
        switch (level) {
            case 0: code = 1; break;
            case 1: code = 256; break;
            case 3: code = 131072; break;
            case 4: code = 16777216; break;
            default: code = 65536; break;
        }
        int tag;
        // Unlisted categories get tag 0.
        switch (category) {
            case 1:  tag = 4; break;
            case 2:  tag = 2; break;
            case 3:  tag = 5; break;
            case 4:  tag = 6; break;
            case 5:  tag = 7; break;
            case 6:  tag = 8; break;
            case 11: tag = 19; break;
            case 12: tag = 21; break;
            default: tag = 0; break;
        }
        CommonUtils.postMessage(code, tag, message, sink);
    }

    @Override
    public final void logFormat(int level, int category, String template, Object arg) {
        if (sink == null) return;
        // The formatted text goes through log, so it gets the same code mapping.
        log(level, category, StringUtils.format(template, arg));
    }

    public LogListener(BlockSource sink) { this.sink = sink; }
}
