/*
 * Adapts JsonValues.readField to a two-argument function taking a JSONObject and a String field
 * name.
 */
package app.ui;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class JsonFieldReader implements Function2 {
    @Override
    public final Object invoke(Object json, Object field) {
        return JsonValues.readField((JSONObject) json, (String) field);
    }
}
