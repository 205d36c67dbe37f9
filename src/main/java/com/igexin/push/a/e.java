/*
 * Task writing k.g as text under id 3 through the inherited database c.
 */
package com.igexin.push.a;

class e extends com.igexin.push.c.d {
   final a store;

   e(a store) {
      this.store = store;
   }

   @Override
   public void a() {
      this.store.a(this.c, 3, String.valueOf(k.g));
   }
}
