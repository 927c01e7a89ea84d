/*
 * Binds a map so that JsonValues.mapJson can run as a one-argument function on a JSONObject.
 */
package app.ui;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class MapJsonMapper implements Function1 {
    public final Map values;

    public MapJsonMapper(Map values) {
        this.values = values;
    }

    @Override
    public final Object invoke(Object json) {
        return JsonValues.mapJson(values, (JSONObject) json);
    }
}
