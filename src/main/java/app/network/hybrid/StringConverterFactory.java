package app.network.hybrid;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.c0;
import m.e0;
import m.x;

import q.e_2;
import q.m_2;

public class StringConverterFactory extends e_2.a_2 {

    private static final x TEXT_PLAIN_TYPE = x.d("text/plain");

    public static x getTextPlainType() {
        return TEXT_PLAIN_TYPE;
    }

    @Override
    public e_2<?, c0> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m_2 retrofit) {
        if (String.class.equals(type)) {
            return new e_2<String, c0>() {
                @Override
                public c0 convert(String value) throws IOException {
                    return c0.create(getTextPlainType(), value);
                }
            };
        }
        return null;
    }

    @Override
    public e_2<e0, String> d(Type type, Annotation[] annotations, m_2 retrofit) {

        if (String.class.equals(type)) {
            return new e_2<e0, String>() {
                @Override
                public String convert(e0 responseBody) throws IOException {
                    return responseBody.string();
                }
            };
        }

        return null;
    }

}
