package im.varicom.colorful.util;

import com.google.gson.Gson;

/**
 * The app's one Gson, for beans written to and read from JSON text.
 */
public final class JsonUtil {

    public static final Gson gson = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
