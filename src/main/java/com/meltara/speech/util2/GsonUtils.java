/*
 * A shared Gson whose String deserializer accepts any JSON element: primitives go through
 * getAsString, and objects or arrays that can't become a string keep their JSON text. fromJson
 * catches any parse or type error and returns null instead.
 */
package com.meltara.speech.util2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GsonUtils {

    public static Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new JsonDeserializer<String>() {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            String value;
            try {
                value = json.getAsString();
            } catch (Exception e) {
                // Example: a String field that receives {"a":1} gets the text {"a":1} instead of
                // failing.
                value = json.toString();
            }
            return value;
        }
    }).create();

    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
