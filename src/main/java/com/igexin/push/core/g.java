package com.igexin.push.core;

/**
 * Push state shared by the store: D the key of the stored blobs, P the SDK version last recorded,
 * ag the folder of the extension files.
 */
public class g {
   /**
    * A different D cannot open blobs that were sealed under the old one.
    */
   public static String D;
   public static String P;
   public static String ag;
}
