/*
 * Robolectric tests of the push config store a. Settings live as static fields of k, the writers
 * copy them into the config table of push.db by id, and b loads them back. Ids 20 to 22 are stored
 * sealed under g.D, so the test opens them with the same AES-GCM helper. The database and statics
 * are shared, so open sets the key and version before each test.
 */
package com.igexin.push.a;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.g; // shadows this package's task g
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class aTest {
   private final a s = a.a();
   private SQLiteDatabase db;

   @Before
   public void open() {
      db = com.igexin.a.a.b.d.c().a(RuntimeEnvironment.getApplication());
      g.D = "key";
      // This version matches the one the store records, so loads in the other tests keep the
      // extension config.
      g.P = "2.4.1.0";
   }

   /**
    * Gives each numbered setting a distinct value from n: for example, n = 7 puts 7, 8 and 9 in
    * ids 1 to 3. The booleans are split into two groups, so a value landing in the wrong group
    * shows.
    */
   private static void set(int n, boolean v, boolean w) {
      k.e = n;
      k.f = n + 1;
      k.g = n + 2L;
      k.h = n + 3;
      k.i = n + 4;
      k.t = n + 5;
      k.j = k.l = k.n = k.r = k.p = k.u = k.w = v;
      k.k = k.m_2 = k.o = k.s = k.q = k.v = k.A = w;
      k.y = "y" + n;
      k.z = "z" + n;
   }

   // the settings of ids 1 to 19, in id order
   private static List<Object> vals() {
      return new ArrayList<>(Arrays.asList(k.e, k.f, k.g, k.j, k.k, k.l, k.m_2, k.n, k.o, k.r, k.s,
            k.t, k.p, k.q, k.h, k.i, k.u, k.v, k.w));
   }

   private static byte[] enc(String text) {
      return com.igexin.a.a.a.a.b(text.getBytes(), g.D);
   }

   private static com.igexin.push.core.bean.f ext(String json) throws Exception {
      return com.igexin.push.core.a.f.a().a(new JSONObject(json));
   }

   @Test
   public void writersStoreTheirIds() throws Exception {
      set(7, true, false);
      k.x = ext("{\"m\":\"m.jar\"}");
      List<Object> v = vals();
      v.addAll(Arrays.asList(com.igexin.push.core.a.f.a().b(k.x), k.y, k.z, k.A));
      Runnable[] writers = {s::b, s::c, s::d, s::e, s::f, s::g};
      // The ids each writer must store, in order, aligned with the writers array. The fifth writer
      // covers all the flags along with ids 12, 15, 16 and 21 to 23.
      String[] ids = {"[1, 2]", "[15]", "[16]", "[3]",
            "[4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23]", "[20]"};
      for (int w = 0; w < writers.length; w++) {
         // Emptying the table lets each writer's rows be checked on their own.
         db.delete("config", null, null);
         writers[w].run();
         List<Integer> got = new ArrayList<>();
         Cursor c = db.rawQuery("select id, value from config order by id", null);
         while (c.moveToNext()) {
            int id = c.getInt(0);
            got.add(id);
            // Ids 20 to 22 come back as sealed blobs. The rest are text, compared with
            // String.valueOf of the setting at index id - 1.
            String stored = id >= 20 && id <= 22
                  ? new String(com.igexin.a.a.a.a.a(c.getBlob(1), g.D)) : c.getString(1);
            assertEquals("id " + id, String.valueOf(v.get(id - 1)), stored);
         }
         c.close();
         assertEquals(ids[w], got.toString());
      }
   }

   @Test
   public void loadTurnsNullTextIntoNullOrKeepsAndDecrypts() throws Exception {
      for (int id = 1; id <= 23; id++) {
         // Every id first holds the text null, and then ids 20 to 22 are replaced with sealed
         // values.
         s.a(db, id, "null");
      }
      s.a(db, 20, enc("{\"m\":\"m.jar\"}"));
      s.a(db, 21, enc("y2"));
      s.a(db, 22, enc("z2"));
      set(1, true, true); // a stored "null" read as false shows only on true
      List<Object> before = vals();
      s.b(db);
      // Only ids 1 to 3 become null. Ids 4 to 19 keep their prior values, and id 23 stays true.
      assertEquals(Arrays.asList(null, null, null), vals().subList(0, 3));
      assertEquals(before.subList(3, 19), vals().subList(3, 19));
      assertTrue(k.A);
      assertEquals("y2", k.y);
      assertEquals("z2", k.z);
      assertEquals("m.jar", k.x.b().get("m").c());
   }

   @Test
   public void loadOnOtherSdkVersionDropsExtensionsAndRecordsIt() throws Exception {
      File dir = RuntimeEnvironment.getApplication().getFilesDir();
      File named = new File(dir, "m.jar");
      File other = new File(dir, "o.jar");
      named.createNewFile();
      other.createNewFile();
      g.ag = dir.getPath();
      // The stored version differs, so load must delete only the files named in the extension
      // config from g.ag, drop the config and its row, record the current version and reset b_4 to
      // 0.
      g.P = "2.4.0.0";
      com.igexin.push.core.c.f.b_4 = 5;
      s.a(db, 20, enc("{\"m\":\"m.jar\"}"));
      s.b(db);
      assertFalse(named.exists());
      assertTrue(other.exists());
      assertNull(k.x);
      assertEquals(0, DatabaseUtils.queryNumEntries(db, "config", "id = 20"));
      assertEquals("2.4.1.0", g.P);
      assertEquals(0, com.igexin.push.core.c.f.b_4);
   }

   @Test
   public void saveThenFreshLoadBringsEverySettingBack() {
      set(10, true, false);
      List<Object> saved = vals();
      // After saving the n = 10 values, every setting is overwritten with n = 50 and opposite
      // booleans, and then a load must bring back exactly the saved values.
      s.c(db);
      set(50, false, true);
      s.b(db);
      assertEquals(saved, vals());
   }
}
