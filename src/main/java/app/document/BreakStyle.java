package app.document;

/**
 * br: an inline line break. Its clear attribute moves the next line below floats: left, right,
 * or both sides (all is both).
 */
public final class BreakStyle extends DisplayBase {
    @Override
    public final boolean isInline() {
        return true;
    }

    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        String clear = flags.getRawAttribute("clear");
        if (clear == null) {
            return;
        }
        switch (clear.trim().toLowerCase()) {
            case "left":
                bus.add(new NamedStream("clear", CssKeyword.LEFT, (byte) 0));
                break;
            case "right":
                bus.add(new NamedStream("clear", CssKeyword.RIGHT, (byte) 0));
                break;
            case "all":
            case "both":
                bus.add(new NamedStream("clear", new CssIdentifier("both"), (byte) 0));
                break;
            default:
                break;
        }
    }
}
