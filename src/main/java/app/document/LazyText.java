/*
 * Supplies field text that is read lazily on first use through a SwitchReader and cached in text.
 * formatText loads the text and unescapes it unless the range is right-to-left. getValue wraps the
 * trimmed result in NamedFont2. perform clears the cache so the next read reloads it, and it can
 * move ref to the paragraph's range.
 */
package app.document;

import app.render.StringUtil;

public class LazyText implements TextProvider, Action {

    public FieldState context;
    public String text;
    public RtfText source;
    public boolean leadingLetter;
    public Event ref, fallback;
    
    public LazyText(FieldState c0, String p, RtfText b0, Event ref, Event p2) {
        context = c0;
        text = p;
        source = b0;
        this.ref = ref;
        fallback = p2;
        // charAt(0) runs only when hasText accepts p. For "Abc" the flag is true, and for "1a" it
        // is false.
        leadingLetter = StringUtil.hasText(p) && 
                  Character.isLetter(p.charAt(0));
    }

    /**
     * @return the link to the text
     */
    @Override
    public final Event getRange() {
        return ref;
    }

    /**
     * @return the text
     */
    @Override
    public final BoolValue getValue() {
        return new NamedFont2(formatText(true));
    }

    @Override
    public final void perform() {
        text = null;
        source = null;
        
        Event range = ref;
        // The cast below is reached only when the position is still inside its owner and the node
        // is of kind 24.
        if (range.owner.contains(range.position) && ref.position.node.getKind() == 24) {
            ControlWord2 cw = (ControlWord2) ref.position.node;
            if (cw.keepSpacing) {
                ref = cw.getParagraph().rangeAt(1);
            }
        }
    }

    public final String formatText(boolean trimSpace) {
        loadText();
        String formatted = text;
        
        if (!FileOpener.isRightToLeft(ref)) {
            Unescaper r = new Unescaper(trimSpace, true);
            // Right-to-left text is returned exactly as loaded, without unescaping.
            formatted = r.unescape(text, false);
        }
        return formatted;
    }

    public final void loadText() {
        if (text == null) {
            // the text is read on first use
            String val = "";
            SwitchReader sr = new SwitchReader(this);
            try {
                // The reader must yield at most one item. A second item throws, and no item gives
                // an empty string.
                if (sr.next(SwitchReader.hasContent(this), false)) {
                    val = sr.current().getText();
                    if (sr.next(false, false)) {
                        throw new IllegalStateException();
                    }
                }
                else {
                    val = "";
                }
            }
            finally {
                // The reader is disposed even when reading throws.
                sr.dispose();
            }
            // text is assigned only after a successful read, so a failed load is retried on the
            // next call.
            text = val;
        }
    }

    public final boolean isRightToLeft() {
        return FileOpener.isRightToLeft(ref);
    }
}
