package com.igexin.push.core.c;

/**
 * Records the SDK version (into g.P) and the long that the store's upgrade step resets (into b_4).
 */
public class f {
   private static f instance;

   /**
    * Static, so the value is shared across the process until it is reset.
    */
   public static long b_4;

   public static f a() {
      if (instance == null) {
         instance = new f();
      }

      return instance;
   }

   public void b(String version) {
      com.igexin.push.core.g.P = version;
   }

   public void f(long value) {
      b_4 = value;
   }
}
