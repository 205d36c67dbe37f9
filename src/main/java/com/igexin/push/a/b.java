/*
 * Task that writes k.e and k.f as text under ids 1 and 2 through the inherited database handle c.
 */
package com.igexin.push.a;

class b extends com.igexin.push.c.d {
   final a store;

   b(a store) {
      this.store = store;
   }

   @Override
   public void a() {
      this.store.a(this.c, 1, String.valueOf(k.e));
      this.store.a(this.c, 2, String.valueOf(k.f));
   }
}
