/*
 * A Retrofit converter factory that handles only `String` bodies. Outgoing strings are wrapped as
 * text/plain request bodies, and incoming bodies are read whole into a String. For any other type
 * both methods return null, so Retrofit moves on to the next registered factory. This lets string
 * endpoints coexist with JSON converters.
 */
package app.network.hybrid;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    /**
     * `MediaType.parse` runs once at class load, and the resulting media type is shared by every
     * request body.
     */
    private static final MediaType TEXT_PLAIN_TYPE = MediaType.parse("text/plain");

    public static MediaType getTextPlainType() {
        return TEXT_PLAIN_TYPE;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(getTextPlainType(), value);
                }
            };
        }
        // Null means this factory declines the type, and Retrofit consults the next converter
        // factory.
        return null;
    }

    @Override
    public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody responseBody) throws IOException {
                    // `string()` reads the entire body into memory and closes it, so the body
                    // cannot be read again afterwards.
                    return responseBody.string();
                }
            };
        }

        return null;
    }

}
