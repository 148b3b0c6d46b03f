// Stand-in for the GsonFactory library (com.hjq.gson.factory, a Gson helper of the EasyHttp family), which is not
// served: only the member this app calls.
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/**
 * Holds the callback that hears of a JSON field whose type differs from the bean's.
 */
public final class GsonFactory {

    /** Told of a field that could not be read as its declared type. */
    public interface JsonCallback {
        void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
    }

    private static JsonCallback jsonCallback;

    private GsonFactory() {}

    /** Sets the callback. */
    public static void setJsonCallback(JsonCallback callback) {
        // Only stored and never called here, unlike GsonFactory.
        jsonCallback = callback;
    }
}
