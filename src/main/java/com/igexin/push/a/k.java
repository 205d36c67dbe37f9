package com.igexin.push.a;

/**
 * The push settings that a stores; the comments give each one's id in the config table.
 */
public class k {
   /**
    * Boxed, so a stored "null" loads as null; the primitive fields keep their values instead.
    */
   public static Integer e; // 1
   public static Integer f; // 2
   public static Long g; // 3
   public static Integer h; // 15
   public static Integer i; // 16
   public static long t; // 12
   public static boolean j; // 4
   public static boolean k; // 5
   public static boolean l; // 6
   public static boolean m_2; // 7
   public static boolean n; // 8
   public static boolean o; // 9
   public static boolean p; // 13
   public static boolean q; // 14
   public static boolean r; // 10
   public static boolean s; // 11
   public static boolean u; // 17
   public static boolean v; // 18
   public static boolean w; // 19
   public static boolean A; // 23
   /**
    * Ids 20 to 22 are stored encrypted under g.D; all other ids are stored as plain text.
    */
   public static com.igexin.push.core.bean.f x; // 20, encrypted JSON
   public static String y; // 21, encrypted
   public static String z; // 22, encrypted
}
