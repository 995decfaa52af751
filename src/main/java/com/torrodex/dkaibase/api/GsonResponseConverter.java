/*
 * Converter from T to ResponseBody that stores a Gson instance and a TypeAdapter but uses neither;
 * convert returns null for every input.
 */
package com.torrodex.dkaibase.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseConverter<T> implements Converter<T, ResponseBody> {
    /**
     * These private numbers match the values of ResultCallback's STATE_0 to STATE_3.
     */
    private static final int STATE_0 = 0;
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;
    private final Gson gson;//gson实例
    private final TypeAdapter<T> adapter;//适配器

    GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    // 不做转换，始终返回null
    @Override
    public ResponseBody convert(T value) throws IOException {
        return null;
    }
}
