package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class a implements com.igexin.push.core.c.a {
   private static a instance;

   /**
    * Lazily creates the shared instance on the first call and returns that same object afterwards.
    */
   public static a a() {
      if (instance == null) {
         instance = new a();
      }

      return instance;
   }

   /**
    * Removes the row for one id, so a later load leaves the matching field of k untouched.
    */
   final void a(SQLiteDatabase database, int id) {
      database.delete("config", "id = ?", new String[]{String.valueOf(id)});
   }

   /**
    * replace inserts or overwrites, so each id keeps a single row and the last write wins; this
    * form is used for text-valued ids.
    */
   void a(SQLiteDatabase database, int id, String value) {
      ContentValues values = new ContentValues();
      values.put("id", id);
      values.put("value", value);
      database.replace("config", null, values);
   }

   /**
    * Same insert-or-overwrite as the text form, but stores raw bytes; used for ids 20 to 22, which
    * the load reads with getBlob.
    */
   void a(SQLiteDatabase database, int id, byte[] value) {
      ContentValues values = new ContentValues();
      values.put("id", id);
      values.put("value", value);
      database.replace("config", null, values);
   }

   @Override
   public void a(SQLiteDatabase database) {
   }

   public void b() {
      // Queues task b, which rewrites ids 1 and 2 using the scheduler's database handle.
      com.igexin.a.a.b.d.c().a(new b(this), false, true);
   }

   @Override
   public void b(SQLiteDatabase database) {
      Cursor cursor = null;

      try {
         // Rows load in ascending id order, so a row that throws stops every higher id from
         // loading.
         cursor = database.rawQuery("select id, value from config order by id", null);
         if (cursor != null) {
            while (cursor.moveToNext()) {
               int id = cursor.getInt(0);
               String value = null;
               byte[] blob = null;
               // ids 20 to 22 are stored as encrypted blobs
               if (id == 20 || id == 21 || id == 22) {
                  blob = cursor.getBlob(1);
               } else {
                  value = cursor.getString(1);
               }

               // Each id maps to one field of k; ids without a case are ignored.
               switch (id) {
                  case 1:
                     // String.valueOf writes a null field as the text "null", so ids 1 to 3 turn
                     // it back into null: the row (1, "null") sets k.e to null, while (1, "30")
                     // sets it to 30.
                     k.e = value.equals("null") ? null : Integer.valueOf(value);
                     break;
                  case 2:
                     k.f = value.equals("null") ? null : Integer.valueOf(value);
                     break;
                  case 3:
                     k.g = value.equals("null") ? null : Long.valueOf(value);
                     break;
                  case 4:
                     // From id 4 on, the text "null" is skipped, so the field keeps whatever value
                     // it held before the load; a malformed number throws instead and ends
                     // loading.
                     if (!value.equals("null")) {
                        k.j = Boolean.valueOf(value);
                     }
                     break;
                  case 5:
                     if (!value.equals("null")) {
                        k.k = Boolean.valueOf(value);
                     }
                     break;
                  case 6:
                     if (!value.equals("null")) {
                        k.l = Boolean.valueOf(value);
                     }
                     break;
                  case 7:
                     if (!value.equals("null")) {
                        k.m_2 = Boolean.valueOf(value);
                     }
                     break;
                  case 8:
                     if (!value.equals("null")) {
                        k.n = Boolean.valueOf(value);
                     }
                     break;
                  case 9:
                     if (!value.equals("null")) {
                        k.o = Boolean.valueOf(value);
                     }
                     break;
                  case 10:
                     if (!value.equals("null")) {
                        k.r = Boolean.valueOf(value);
                     }
                     break;
                  case 11:
                     if (!value.equals("null")) {
                        k.s = Boolean.valueOf(value);
                     }
                     break;
                  case 12:
                     if (!value.equals("null")) {
                        k.t = Long.valueOf(value);
                     }
                     break;
                  case 13:
                     if (!value.equals("null")) {
                        k.p = Boolean.valueOf(value);
                     }
                     break;
                  case 14:
                     if (!value.equals("null")) {
                        k.q = Boolean.valueOf(value);
                     }
                     break;
                  case 15:
                     if (!value.equals("null")) {
                        k.h = Integer.valueOf(value);
                     }
                     break;
                  case 16:
                     if (!value.equals("null")) {
                        k.i = Integer.valueOf(value);
                     }
                     break;
                  case 17:
                     if (!value.equals("null")) {
                        k.u = Boolean.valueOf(value);
                     }
                     break;
                  case 18:
                     if (!value.equals("null")) {
                        k.v = Boolean.valueOf(value);
                     }
                     break;
                  case 19:
                     if (!value.equals("null")) {
                        k.w = Boolean.valueOf(value);
                     }
                     break;
                  case 20:
                     if (blob != null) {
                        // Bytes from blob id 20 are reversed with key g.D, decoded as text in the
                        // default charset, parsed as JSON and converted into k.x; task g writes
                        // the inverse.
                        String json = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
                        if (json != null) {
                           k.x = com.igexin.push.core.a.f.a().a(new JSONObject(json));
                        }
                     }
                     break;
                  case 21:
                     if (blob != null) {
                        k.y = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
                     }
                     break;
                  case 22:
                     if (blob != null) {
                        k.z = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
                     }
                     break;
                  case 23:
                     if (!value.equals("null")) {
                        k.A = Boolean.valueOf(value);
                     }
               }
            }
         }
      } catch (Exception e) {
         // a row that fails to load ends the loading
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      if (!"2.4.1.0".equals(com.igexin.push.core.g.P)) {
         if (k.x != null) {
            if (k.x.b().size() > 0) {
               Iterator<String> iterator = k.x.b().keySet().iterator();

               while (iterator.hasNext()) {
                  // Each map entry names a file under directory g.ag; any that exist are deleted
                  // before k.x is dropped.
                  String name = k.x.b().get(iterator.next()).c();
                  String path = com.igexin.push.core.g.ag + "/" + name;
                  File file = new File(path);
                  if (file.exists()) {
                     file.delete();
                  }
               }
            }

            k.x = null;
            this.h();
         }

         // Recording the new marker is what keeps this cleanup from repeating on later loads; 0L
         // is also passed to f().
         com.igexin.push.core.c.f.a().b("2.4.1.0");
         com.igexin.push.core.c.f.a().f(0L);
      }

   }

   public void c() {
      com.igexin.a.a.b.d.c().a(new c(this), false, true);
   }

   @Override
   public void c(SQLiteDatabase database) {
      // Writes ids 1 to 19 only; the blob ids and id 23 are written by tasks f and g instead.
      this.a(database, 1, String.valueOf(k.e));
      this.a(database, 2, String.valueOf(k.f));
      this.a(database, 3, String.valueOf(k.g));
      this.a(database, 4, String.valueOf(k.j));
      this.a(database, 5, String.valueOf(k.k));
      this.a(database, 6, String.valueOf(k.l));
      this.a(database, 7, String.valueOf(k.m_2));
      this.a(database, 8, String.valueOf(k.n));
      this.a(database, 9, String.valueOf(k.o));
      this.a(database, 10, String.valueOf(k.r));
      this.a(database, 11, String.valueOf(k.s));
      this.a(database, 12, String.valueOf(k.t));
      this.a(database, 13, String.valueOf(k.p));
      this.a(database, 14, String.valueOf(k.q));
      this.a(database, 15, String.valueOf(k.h));
      this.a(database, 16, String.valueOf(k.i));
      this.a(database, 17, String.valueOf(k.u));
      this.a(database, 18, String.valueOf(k.v));
      this.a(database, 19, String.valueOf(k.w));
   }

   public void d() {
      com.igexin.a.a.b.d.c().a(new d(this), false, true);
   }

   public void e() {
      com.igexin.a.a.b.d.c().a(new e(this), false, true);
   }

   public void f() {
      com.igexin.a.a.b.d.c().a(new f(this), false, true);
   }

   /**
    * Queues task g for blob id 20 with the scheduler flags true, false, as h() does, unlike the
    * other queue methods.
    */
   public void g() {
      com.igexin.a.a.b.d.c().a(new g(this), true, false);
   }

   public void h() {
      com.igexin.a.a.b.d.c().a(new h(this), true, false);
   }
}
