package com.igexin.a.a.d.a;

/**
 * Contract of a scheduled task: a(boolean) sets its flag, j() reads it back, k() gives its long.
 */
public interface f {
   void a(boolean enabled);

   boolean j();

   long k();
}
