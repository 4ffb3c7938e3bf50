// Stand-in for OkGo's JSON callback (shrunk name b.b.a.b_2): the reply body is turned into T, the
// type argument a subclass gives, with Gson. Every call comes on the main thread.
package b.b.a;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import b.b.c.j.d;
import b.b.c.k.b.c;

public abstract class b_2<T> {

    public void onStart(c<T, ? extends c> request) {
    }

    public abstract void onSuccess(d<T> response);

    /** A fresh cached reply, given instead of a request. */
    public void onCacheSuccess(d<T> response) {
    }

    public void onError(d<T> response) {
    }

    /** Turns the reply text into T; a String type argument keeps the text. */
    @SuppressWarnings("unchecked")
    public T convert(String body) {
        Type type = bodyType();
        if (type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }

    private Type bodyType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != b_2.class) {
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
