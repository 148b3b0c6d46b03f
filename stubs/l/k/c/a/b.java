// Stand-in for the GsonFactory library (a Gson helper of the EasyHttp family), which is not served: only the member
// this app calls, under the one name the code gives it.
package l.k.c.a;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/**
 * Holds the callback that hears of a JSON field whose type differs from the bean's.
 */
public final class b {

    /** Told of a field that could not be read as its declared type. */
    public interface JsonCallback {
        void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
    }

    private static JsonCallback jsonCallback;

    private b() {}

    /** Sets the callback (setJsonCallback). */
    public static void f(JsonCallback callback) {
        jsonCallback = callback;
    }
}
