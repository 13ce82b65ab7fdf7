// Stand-in for Gson's shrunk TypeToken (com.google.gson.reflect.TypeToken); hands on to the served Gson.
package c.g.c.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the type argument of a subclass, as in {@code new a<List<Item>>() {}.getType()}. Gson's
 * TypeToken only accepts direct subclasses, so this reads the argument itself and lets Gson
 * canonicalize it.
 */
public class a<T> {
    private final Type type;

    protected a() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type parameter.");
        }
        type = TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
    }

    public Type getType() {
        return type;
    }
}
