/*
 * Gson adapter that writes Boolean values as JSON booleans or null, and reads true/false, null,
 * strings or numbers into a Boolean.
 */
package com.mitevan.lib_basic.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 字段已经做成 Boolean 类型，但是有的接口返回的是 0/1
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            case STRING:
                // Boolean.parseBoolean is true only for "true" in any case, so strings such as "1"
                // or "yes" read as false.
                return Boolean.parseBoolean(in.nextString());
            case NUMBER:
                // Any nonzero integer is true, so 2 gives true; a number like 1.5 makes nextInt
                // throw NumberFormatException.
                return in.nextInt() != 0;
            default:
                // Arrays, objects and other tokens are rejected.
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
        }
    }
}
