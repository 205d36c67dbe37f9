package com.igexin.a.a.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs the push database tasks. The caller first gives the Context through a(Context), which opens
 * the push database; a(task, boolean, boolean) then runs each task on the calling thread.
 */
public class d {
   private static d instance;

   private SQLiteDatabase database;

   public static d c() {
      if (instance == null) {
         instance = new d();
      }

      return instance;
   }

   /**
    * Opens (or creates) the push database that the tasks use, once while it stays open, and
    * returns it.
    */
   public SQLiteDatabase a(Context context) {
      // Reopens only when there is no database or it was closed, so repeated calls share one
      // connection.
      if (this.database == null || !this.database.isOpen()) {
         this.database = context.openOrCreateDatabase("push.db", Context.MODE_PRIVATE, null);
         this.database.execSQL("create table if not exists config (id integer primary key, value)");
      }
      return this.database;
   }

   /**
    * Runs the task at once against the push database. The two flags are the ones the callers pass;
    * a run on the calling thread has no use for them.
    */
   public void a(com.igexin.push.c.d task, boolean first, boolean second) {
      // Uses whatever a(Context) opened; before that call this is null.
      task.c = this.database;
      task.a();
   }
}
