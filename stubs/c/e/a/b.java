// Stand-in for Glide's shrunk entry point (com.bumptech.glide.Glide); hands on to the served Glide 4.12.0.
package c.e.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/** Starts image requests bound to a context, a view or an activity. */
public class b {

    public static i e(Context context) {
        return new i(Glide.with(context));
    }

    public static i f(View view) {
        return new i(Glide.with(view));
    }

    public static i g(Activity activity) {
        return new i(Glide.with(activity));
    }
}
