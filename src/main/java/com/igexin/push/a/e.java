package com.igexin.push.a;

/**
 * Task that stores setting 3 into the database held in the inherited field c.
 */
class e extends com.igexin.push.c.d {
   final a a_7;

   e(a store) {
      this.a_7 = store;
   }

   @Override
   public void a() {
      this.a_7.a(this.c, 3, String.valueOf(k.g));
   }
}
