package com.igexin.push.core.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extension config held in k.x: b() maps each key to its extension.
 */
public class f {
   private final Map<String, e> extensions = new LinkedHashMap<>();

   /**
    * Returns the live map, so changes made by callers change this config.
    */
   public Map<String, e> b() {
      return this.extensions;
   }
}
