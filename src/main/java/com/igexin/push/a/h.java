package com.igexin.push.a;

/**
 * Task that removes row 20 (the extension config) from the database held in the inherited field c.
 */
class h extends com.igexin.push.c.d {
   final a a_7;

   h(a store) {
      this.a_7 = store;
   }

   @Override
   public void a() {
      this.a_7.a(this.c, 20);
   }
}
