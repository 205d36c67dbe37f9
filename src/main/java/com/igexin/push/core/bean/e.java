package com.igexin.push.core.bean;

/**
 * One extension: c() is the name of its file in the extension folder (g.ag).
 */
public class e {
   private final String a_4;

   public e(String name) {
      this.a_4 = name;
   }

   public String c() {
      return this.a_4;
   }
}
