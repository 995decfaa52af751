/*
 * Retrofit converter factory that ignores the requested type and annotations: every response body
 * becomes a String through StringResponseBodyConverter, and every request body is written from a
 * String through StringRequestBodyConverter.
 */
package com.torrodex.dkaibase.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiConverterFactory extends Converter.Factory {

    public static ApiConverterFactory create () {
        return new ApiConverterFactory ();
    }

    /**
     * The private constructor leaves create() as the only way to get an instance.
     */
    private ApiConverterFactory () {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringResponseBodyConverter();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new StringRequestBodyConverter();
    }
}
