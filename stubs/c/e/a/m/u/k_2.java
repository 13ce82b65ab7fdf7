// Stand-in for Glide's shrunk disk cache strategies (com.bumptech.glide.load.engine.DiskCacheStrategy).
package c.e.a.m.u;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class k_2 {
    /** Caches nothing on disk. */
    public static final DiskCacheStrategy a_4 = DiskCacheStrategy.NONE;
}
