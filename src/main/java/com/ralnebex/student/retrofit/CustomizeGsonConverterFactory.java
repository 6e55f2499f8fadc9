/*
 * Converts Retrofit request and response bodies to and from JSON with one lenient Gson instance,
 * and the private constructor leaves create() as the only way to build it. Each response is read
 * once into a JSON tree, checked for a failing status envelope, and only then bound to the target
 * type from that same tree. Request bodies are written with their declared parameter type and sent
 * as UTF-8 JSON.
 */
package com.ralnebex.student.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralnebex.student.retrofit.exception.ApiException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter (lenient) for request and response bodies. A response whose "status" is present
 * and is not 200, without a "code" of 200, fails with ApiException(msg): BaseSubscriber would pass
 * over such a body without any callback. The other envelope failures (code, errorCode, ...) are
 * returned as data, for BaseSubscriber to report through onFailure.
 */
public final class CustomizeGsonConverterFactory extends Converter.Factory {
    /**
     * Parsed once and shared by every request body this factory produces.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    public static CustomizeGsonConverterFactory create() {
        // setLenient lets Gson accept input that strict JSON rejects, such as unquoted names or
        // single-quoted strings.
        return new CustomizeGsonConverterFactory(new GsonBuilder().setLenient().create());
    }

    private CustomizeGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Looked up once per declared type when Retrofit builds the converter, then reused for
        // every response of that call.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The whole body becomes a tree so its envelope fields can be checked before
                    // binding; a body that is an array or a primitive skips the check.
                    JsonElement json = gson.getAdapter(JsonElement.class).read(gson.newJsonReader(value.charStream()));
                    if (json.isJsonObject()) {
                        JsonObject body = json.getAsJsonObject();
                        JsonElement status = body.get("status");
                        JsonElement code = body.get("code");
                        // For example, {"status":500,"code":200} passes and is bound,
                        // {"status":500} throws, {"status":200} passes, and a missing or JSON-null
                        // status always passes.
                        if (status != null && !status.isJsonNull() && status.getAsInt() != 200
                                && (code == null || code.isJsonNull() || code.getAsInt() != 200)) {
                            JsonElement msg = body.get("msg");
                            // Without a msg the status text is used, so {"status":404} throws
                            // ApiException("404").
                            throw new ApiException(msg == null || msg.isJsonNull() ? status.getAsString() : msg.getAsString());
                        }
                    }
                    // Binding from the tree already read avoids reading the stream a second time.
                    return adapter.fromJsonTree(json);
                } finally {
                    // Runs whether binding succeeds or the ApiException is thrown, so the body is
                    // closed in both cases.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Serializing with the declared type rather than the value's runtime class writes
                // generic parameters as declared.
                return RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
            }
        };
    }
}
