/*
 * Wraps one shared Jackson ObjectMapper to turn objects into JSON and back, with plain class,
 * parametric and TypeReference targets. The serialize and deserialize methods log the exception
 * and return null on failure, while writeValueAsString and readValue pass exceptions to the
 * caller. Every read path first sets FAIL_ON_UNKNOWN_PROPERTIES to false on the shared mapper, so
 * JSON fields with no matching property are ignored.
 */
package com.prilaren.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
   private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

   public static String serialize(Object object) {
      try {
         return OBJECT_MAPPER.writeValueAsString(object);
      } catch (JsonProcessingException e) {
         Log.e(" json序列化错误",e.toString());
         return null;
      }
   }

   /**
    * The first class is the raw container and the rest are its type arguments: deserialize(json,
    * List.class, User.class) reads into List<User>.
    */
   public static <T> T deserialize(String json, Class<?> elementClasses, Class<?>... elementClasses1) {

      OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      JavaType javaType = getCollectionType(elementClasses, elementClasses1);
      try {
         return OBJECT_MAPPER.readValue(json, javaType);
      } catch (Exception e) {
         Log.e(" json反序列化错误",e.toString());
         return null;
      }
   }

   /**
    * For example, Map.class with String.class and Integer.class builds the type Map<String,
    * Integer>.
    */
   public static JavaType getCollectionType(Class<?> elementClasses, Class<?>... elementClasses1) {
      return OBJECT_MAPPER.getTypeFactory().constructParametricType(elementClasses, elementClasses1);
   }

   /**
    * Unlike serialize, failures are thrown rather than logged.
    */
   public static String writeValueAsString(Object data) throws JsonProcessingException {
      return OBJECT_MAPPER.writeValueAsString(data);
   }

   public static <T> T readValue(String jsonStr, Class<T> valueType) throws IOException {
      OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      return OBJECT_MAPPER.readValue(jsonStr, valueType);
   }

   public static <T> T readValue(String jsonStr,Class<?> elementClasses, Class<?>... elementClasses1) throws IOException {
      OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      JavaType javaType = getCollectionType(elementClasses, elementClasses1);
      return OBJECT_MAPPER.readValue(jsonStr, javaType);
   }

   public static <T> T readValue(String jsonStr, TypeReference<T> type) throws IOException {
      OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      return OBJECT_MAPPER.readValue(jsonStr, type);
   }

   public static <T> T deserialize(String json, Class<T> clazz) {
      OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      try {
         return OBJECT_MAPPER.readValue(json, clazz);
      } catch (Exception e) {
         Log.e(" json反序列化错误",e.toString());
         return null;
      }
   }
}
