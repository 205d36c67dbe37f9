package com.igexin.a.a.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs the push database tasks. The caller first gives the Context through a(Context), which opens
 * the push database; a(task, boolean, boolean) then runs each task on the calling thread.
 */
public class d {
   private static d a_4;

   private SQLiteDatabase b_4;

   public static d c() {
      if (a_4 == null) {
         a_4 = new d();
      }

      return a_4;
   }

   /**
    * Opens (or creates) the push database that the tasks use, once while it stays open, and
    * returns it.
    */
   public SQLiteDatabase a(Context context) {
      if (this.b_4 == null || !this.b_4.isOpen()) {
         this.b_4 = context.openOrCreateDatabase("push.db", Context.MODE_PRIVATE, null);
         this.b_4.execSQL("create table if not exists config (id integer primary key, value)");
      }
      return this.b_4;
   }

   /**
    * Runs the task at once against the push database. The two flags are the ones the callers pass;
    * a run on the calling thread has no use for them.
    */
   public void a(com.igexin.push.c.d task, boolean first, boolean second) {
      task.c = this.b_4;
      task.a();
   }
}
