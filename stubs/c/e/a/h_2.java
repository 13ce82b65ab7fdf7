// Stand-in for Glide's shrunk request builder (com.bumptech.glide.RequestBuilder); hands on to the served Glide.
package c.e.a;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.ViewTarget;

import c.e.a.q.e_2;
import c.e.a.q.g_2;

/**
 * A request whose model the caller sets in F (with I marking it set). s loads into a view, w
 * submits for a result of the given size.
 */
public class h_2<T> {
    private RequestBuilder<T> builder;
    /** The model to load (path, resource id, bitmap ...). */
    public Object F;
    /** Whether F has been set. */
    public boolean I;

    h_2(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public h_2<T> a(g_2 options) {
        builder = builder.apply(options.options);
        return this;
    }

    public ViewTarget<ImageView, T> s(ImageView view) {
        return withModel().into(view);
    }

    public e_2<T> w(int width, int height) {
        return new e_2<>(withModel().submit(width, height));
    }

    private RequestBuilder<T> withModel() {
        return I ? builder.load(F) : builder;
    }
}
