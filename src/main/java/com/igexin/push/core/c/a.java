package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the push database: a(db) creates it, b(db) loads it, c(db) saves it.
 */
public interface a {
   void a(SQLiteDatabase database);

   void b(SQLiteDatabase database);

   void c(SQLiteDatabase database);
}
