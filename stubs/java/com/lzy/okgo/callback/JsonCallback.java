// Stand-in for the Gson JSON callback the app extends (not a class of OkGo itself, kept here
// beside OkGo's callback types): the callback methods of OkGo's AbsCallback, and the
// reply body turned into T, the type argument a subclass gives, with Gson. Every call comes on the
// main thread.
package com.lzy.okgo.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class JsonCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /** A fresh cached reply, given instead of a request. */
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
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
        while (c.getSuperclass() != JsonCallback.class) {
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
