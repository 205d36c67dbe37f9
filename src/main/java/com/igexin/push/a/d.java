package com.igexin.push.a;

/**
 * Task that stores setting 16 into the database held in the inherited field c.
 */
class d extends com.igexin.push.c.d {
   final a a_7;

   d(a store) {
      this.a_7 = store;
   }

   @Override
   public void a() {
      this.a_7.a(this.c, 16, String.valueOf(k.i));
   }
}
