package com.igexin.push.a;

/**
 * Task that removes row 20 (the extension config) from the database held in the inherited field c.
 */
class h extends com.igexin.push.c.d {
   final a store;

   h(a store) {
      this.store = store;
   }

   @Override
   public void a() {
      // Relies on d.a(task, ...) setting c before it calls a().
      this.store.a(this.c, 20);
   }
}
