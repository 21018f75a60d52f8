/*
 * Turns objects into JSON text and back through one Gson instance that every call of this
 * converter shares.
 */
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON converter; hands on to Gson.
 */
public class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * Takes a reflected Type, so generic targets such as List<Device> keep their element type.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
