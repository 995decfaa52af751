/*
 * Turns a response body into its full text with ResponseBody.string(), closing the body in finally
 * so it is released even when reading throws.
 */
package com.torrodex.dkaibase.api;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody,String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        return readBody(value);
    }

    //实际工作就是读返回值
    public String readBody(ResponseBody body) throws IOException {
        try {
            return body.string();
        } finally {
            body.close();
        }
    }
}
