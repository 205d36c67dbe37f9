package com.igexin.push.a;

/**
 * Task that stores setting 15 into the database held in the inherited field c.
 */
class c extends com.igexin.push.c.d {
   final a a_7;

   c(a store) {
      this.a_7 = store;
   }

   @Override
   public void a() {
      this.a_7.a(this.c, 15, String.valueOf(k.h));
   }
}
