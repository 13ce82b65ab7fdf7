package app.render;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/** An input stream that tells its listeners when a reader above it reached its limit. */
public class NotifyingInputStream extends FilterInputStream {
    public boolean limitReached;
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    public NotifyingInputStream(InputStream in) {
        super(in);
    }

    public final void notifyLimitReached() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
