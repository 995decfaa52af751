/*
 * Serializes a value into a JSON request body. The TypeAdapter writes through a JsonWriter from
 * the given Gson into an okio Buffer as UTF-8, and those bytes become a RequestBody typed
 * application/json.
 */
package com.torrodex.dkaibase.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;//gson实例
    private final TypeAdapter<T> adapter;//适配器

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        //创建tmp缓冲区
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        //适配器写入到jsonWriter中
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter also flushes and closes the OutputStreamWriter; without it,
        // characters still buffered in the writer would be missing from the body.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());//转成RequestBody
    }
}
