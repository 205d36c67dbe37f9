/*
 * Abstract base holding a volatile disabled flag, set as the inverse of a(boolean) and read by
 * j(), plus the runtime subclass's simple name.
 */
package com.igexin.a.a.d;

public abstract class a_2 implements com.igexin.a.a.d.a.f {
   private volatile boolean disabled;

   protected String w = this.getClass().getSimpleName();
   private long b_4;

   @Override
   public void a(boolean enabled) {
      this.disabled = !enabled;
   }

   @Override
   public boolean j() {
      return this.disabled;
   }

   @Override
   public long k() {
      return this.b_4;
   }
}
