package com.igexin.push.c;

import android.database.sqlite.SQLiteDatabase;

/**
 * A task that the scheduler runs against the push database: it sets c, then calls a().
 */
public abstract class d extends com.igexin.a.a.d.a_2 {
   /**
    * Set by d.a(task, ...) just before a() runs; null until then.
    */
   public SQLiteDatabase c;

   public abstract void a();
}
