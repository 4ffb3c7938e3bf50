/*
 * Wraps Gson to parse JSON text into one object of a given class or into a list of it. Each method
 * builds a new Gson for the call.
 */
package com.solvetia.ai.vod.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataFactory {


    //解析成单个obj
    public static Object getInstanceByJson(Class<?> clazz, String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, clazz);
    }


    //将JSON字符串解析成数组List
    public static <T> ArrayList<T> jsonToArrayList(String jsonStr, Class<T> clazz) {
        // The array is parsed as JsonObjects first, and each one is then converted to clazz,
        // because the erased T cannot be given to a TypeToken. Null or empty input makes fromJson
        // return null, which the loop then dereferences.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        Gson gson = new Gson();
        ArrayList<JsonObject> jsonObjects = gson.fromJson(jsonStr, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(gson.fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

    //将JSON的String 转成一个 List<T>对象，其中 clazz为数组类型
    public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        Gson gson = new Gson();
        T[] array = gson.fromJson(json, clazz);
        // Arrays.asList gives a fixed-size list backed by the parsed array, so add and remove
        // throw UnsupportedOperationException.
        return Arrays.asList(array);
    }
}
