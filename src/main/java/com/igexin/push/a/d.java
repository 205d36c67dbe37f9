/*
 * Task writing k.i as text under id 16 through the inherited database c.
 */
package com.igexin.push.a;

class d extends com.igexin.push.c.d {
   final a store;

   d(a store) {
      this.store = store;
   }

   @Override
   public void a() {
      this.store.a(this.c, 16, String.valueOf(k.i));
   }
}
