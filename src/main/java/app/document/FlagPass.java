package app.document;

/**
 * The first look TextCursor2 takes at its entries: it sets the flags that choose the shaping passes.
 * enabledA when a lam is followed by an alef (FirstPassFilter joins such pairs into one ligature),
 * enabledB when any Arabic letter with joining forms occurs (PresentationFormMapper gives each its
 * contextual form).
 */
public final class FlagPass {
    public CharIndex table;
    public Flags options;

    public FlagPass(CharIndex table, Flags options) {
        this.table = table;
        this.options = options;
    }

    public final void run() {
        char previous = 0;
        for (String part : this.table.parts) {
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (PresentationFormMapper.formCount(c) > 0) {
                    this.options.enabledB = true;
                }
                if (previous == FirstPassFilter.LAM && FirstPassFilter.ligatureOf(c) != 0) {
                    this.options.enabledA = true;
                }
                previous = c;
            }
        }
    }
}
