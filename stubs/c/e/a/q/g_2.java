// Stand-in for Glide's shrunk request options (com.bumptech.glide.request.RequestOptions); hands on to the served Glide.
package c.e.a.q;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class g_2 {
    public final RequestOptions options;

    private g_2(RequestOptions options) {
        this.options = options;
    }

    /** Options that use the given disk cache strategy. */
    public static g_2 p(DiskCacheStrategy strategy) {
        return new g_2(RequestOptions.diskCacheStrategyOf(strategy));
    }
}
