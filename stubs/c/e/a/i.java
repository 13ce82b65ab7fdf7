// Stand-in for Glide's shrunk request manager (com.bumptech.glide.RequestManager); hands on to the served Glide.
package c.e.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

/** Builds requests: as a bitmap, as a drawable, or a drawable loaded from a path. */
public class i {
    private final RequestManager manager;

    i(RequestManager manager) {
        this.manager = manager;
    }

    public h_2<Bitmap> e() {
        return new h_2<>(manager.asBitmap());
    }

    public h_2<Drawable> g() {
        return new h_2<>(manager.asDrawable());
    }

    public h_2<Drawable> m(String path) {
        h_2<Drawable> request = g();
        request.F = path;
        request.I = true;
        return request;
    }
}
