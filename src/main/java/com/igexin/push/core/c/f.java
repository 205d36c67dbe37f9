package com.igexin.push.core.c;

/**
 * Records the SDK version (into g.P) and the long that the store's upgrade step resets (into b_4).
 */
public class f {
   private static f a_4;

   public static long b_4;

   public static f a() {
      if (a_4 == null) {
         a_4 = new f();
      }

      return a_4;
   }

   public void b(String version) {
      com.igexin.push.core.g.P = version;
   }

   public void f(long value) {
      b_4 = value;
   }
}
