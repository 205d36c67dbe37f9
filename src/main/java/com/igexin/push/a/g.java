/*
 * Task that serializes k.x through f.a().b, transforms the bytes with key g.D and stores them as
 * blob id 20; it writes nothing while k.x is null.
 */
package com.igexin.push.a;

class g extends com.igexin.push.c.d {
   final a store;

   g(a store) {
      this.store = store;
   }

   @Override
   public void a() {
      if (k.x != null) {
         byte[] data = com.igexin.a.a.a.a.b(com.igexin.push.core.a.f.a().b(k.x).getBytes(), com.igexin.push.core.g.D);
         this.store.a(this.c, 20, data);
      }

   }
}
