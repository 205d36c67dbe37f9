package com.igexin.push.core.a;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.igexin.push.core.bean.e;

/**
 * Reads and writes the extension config as JSON: one member per key, whose value is the file name
 * of that key's extension.
 */
public class f {
   private static f instance;

   public static f a() {
      if (instance == null) {
         instance = new f();
      }

      return instance;
   }

   /**
    * An empty object gives an empty config.
    */
   public com.igexin.push.core.bean.f a(JSONObject json) throws JSONException {
      com.igexin.push.core.bean.f config = new com.igexin.push.core.bean.f();
      Iterator<String> keys = json.keys();
      while (keys.hasNext()) {
         String key = keys.next();
         config.b().put(key, new e(json.getString(key)));
      }

      return config;
   }

   public String b(com.igexin.push.core.bean.f config) {
      Map<String, String> names = new LinkedHashMap<>();
      for (Map.Entry<String, e> entry : config.b().entrySet()) {
         // Only file names are written, so b and a(JSONObject) round-trip: {"m":"m.jar"} gives key
         // m with extension m.jar, and back again.
         names.put(entry.getKey(), entry.getValue().c());
      }

      return new JSONObject(names).toString();
   }
}
