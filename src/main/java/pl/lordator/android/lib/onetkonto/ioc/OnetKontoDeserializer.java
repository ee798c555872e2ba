/*
 * Forwards each Gson deserialization request unchanged (JSON element, target type and context) to
 * OnetKontoModule.deserializeDate and returns whatever that method produces.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class OnetKontoDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return OnetKontoModule.deserializeDate(json, typeOfT, context);
    }
}
