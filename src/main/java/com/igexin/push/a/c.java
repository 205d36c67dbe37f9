/*
 * Task writing k.h as text under id 15 through the inherited database c.
 */
package com.igexin.push.a;

class c extends com.igexin.push.c.d {
   final a store;

   c(a store) {
      this.store = store;
   }

   @Override
   public void a() {
      this.store.a(this.c, 15, String.valueOf(k.h));
   }
}
