// Stand-in for the app framework's SharedPreferences helper: objects are kept as Gson JSON under
// the name of their type.
package stark.common.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class SPUtil {

    private static final String SP_NAME = "stk_sp";
    private static final Gson GSON = new Gson();

    private SPUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the object as JSON; the type names the entry. */
    public static void putObject(Context context, Object object, Type type) {
        sp(context).edit().putString(type.toString(), GSON.toJson(object, type)).apply();
    }

    /** The object stored for the type, or null when none was stored. */
    public static <T> T getObject(Context context, Type type) {
        String json = sp(context).getString(type.toString(), null);
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, type);
    }
}
