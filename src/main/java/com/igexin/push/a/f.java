/*
 * Task that writes ids 4 to 19 and 23 as text, and ids 21 and 22 as bytes transformed with key
 * g.D, through the inherited database handle c.
 */
package com.igexin.push.a;

class f extends com.igexin.push.c.d {
   final a store;

   f(a store) {
      this.store = store;
   }

   @Override
   public void a() {
      this.store.a(this.c, 4, String.valueOf(k.j));
      this.store.a(this.c, 5, String.valueOf(k.k));
      this.store.a(this.c, 6, String.valueOf(k.l));
      this.store.a(this.c, 7, String.valueOf(k.m_2));
      this.store.a(this.c, 8, String.valueOf(k.n));
      this.store.a(this.c, 9, String.valueOf(k.o));
      this.store.a(this.c, 10, String.valueOf(k.r));
      this.store.a(this.c, 11, String.valueOf(k.s));
      this.store.a(this.c, 12, String.valueOf(k.t));
      this.store.a(this.c, 13, String.valueOf(k.p));
      this.store.a(this.c, 14, String.valueOf(k.q));
      this.store.a(this.c, 15, String.valueOf(k.h));
      this.store.a(this.c, 16, String.valueOf(k.i));
      this.store.a(this.c, 17, String.valueOf(k.u));
      this.store.a(this.c, 18, String.valueOf(k.v));
      this.store.a(this.c, 19, String.valueOf(k.w));
      // k.y and k.z must be non-null here, or getBytes throws before ids 21 to 23 are written.
      this.store.a(this.c, 21, com.igexin.a.a.a.a.b(k.y.getBytes(), com.igexin.push.core.g.D));
      this.store.a(this.c, 22, com.igexin.a.a.a.a.b(k.z.getBytes(), com.igexin.push.core.g.D));
      this.store.a(this.c, 23, String.valueOf(k.A));
   }
}
