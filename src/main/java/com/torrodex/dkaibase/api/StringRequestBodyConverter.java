/*
 * Sends a String as the request body exactly as given, encoded as UTF-8 and labelled
 * application/json, so callers must pass text that is already JSON.
 */
package com.torrodex.dkaibase.api;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class StringRequestBodyConverter implements Converter<String,RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public RequestBody convert(String s) throws IOException {
        return toRequestBody(s);
    }

    StringRequestBodyConverter() {
    }

    //实际转化工作
    public RequestBody toRequestBody(String value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        writer.write(value);
        // Closing flushes the writer into the buffer before readByteString runs; "{}", for
        // example, yields a two-byte body.
        writer.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }


}
