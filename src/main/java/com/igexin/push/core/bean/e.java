package com.igexin.push.core.bean;

/**
 * One extension: c() is the name of its file in the extension folder (g.ag).
 */
public class e {
   private final String name;

   /**
    * Kept as given and never changed; null is not rejected.
    */
   public e(String name) {
      this.name = name;
   }

   public String c() {
      return this.name;
   }
}
