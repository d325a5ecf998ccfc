/*
 * Keeps a local SQLite copy of three lookup tables (province, districts, municipality) that refer
 * to one another only through shared text code columns. Callers fill the tables in bulk with the
 * add methods, and each method runs its inserts as one transaction; the empty methods clear a
 * table and restart its id counter. The query methods turn names into codes, codes into model
 * objects, and parent codes into lists of children. Every query and empty method opens the
 * helper's connection and closes it before returning.
 */
package np.com.softwel.nwash_uns.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils.InsertHelper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.util.ArrayList;

import np.com.softwel.nwash_uns.models.DistrictsModel;
import np.com.softwel.nwash_uns.models.MunicipalityModel;
import np.com.softwel.nwash_uns.models.ProvinceModel;

/**
 * The database file is created lazily by SQLiteOpenHelper on the first getReadableDatabase or
 * getWritableDatabase call, which then runs onCreate, onUpgrade and onOpen as needed.
 */
public class InternalDatabase extends SQLiteOpenHelper {

  /**
   * Raising this number makes onUpgrade drop all three tables, so every stored row is lost and
   * must be loaded again through the add methods.
   */
  public static final int KEY_DATABASE_VERSION = 1;
  public static final String KEY_DATABASE_NAME = "nwash_uns_in.db";

  public static final String TABLE_DISTRICTS = "districts";
  public static final String TABLE_MUNICIPALITY = "municipality";
  public static final String TABLE_PROVINCE = "province";

  public InternalDatabase(Context context) {
    super(context, KEY_DATABASE_NAME, null, KEY_DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase sdb) {
    // IF NOT EXISTS lets onUpgrade call this again after its drops without conflict; all codes are
    // VARCHAR, so lookups compare them as text.
    try {
      // province
      sdb.execSQL(
          "CREATE TABLE IF NOT EXISTS province ("
              + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
              + "province_name VARCHAR, "
              + "province_code VARCHAR) ");

      // districts
      sdb.execSQL(
          "CREATE TABLE IF NOT EXISTS districts ("
              + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
              + "district_code VARCHAR, "
              + "district_name VARCHAR, "
              + "province_code VARCHAR)");

      // municipality
      sdb.execSQL(
          "CREATE TABLE IF NOT EXISTS municipality ("
              + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
              + "mun_name VARCHAR, "
              + "mun_code VARCHAR, "
              + "province_code VARCHAR, "
              + "district_code VARCHAR)");

    } catch (SQLException se) {
      // SQL errors here are printed and swallowed, so onCreate returns normally even if a table
      // was not made.
      se.printStackTrace();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
    // No foreign keys join the tables, so the drop order does not matter; recreation below leaves
    // them empty.
    sdb.execSQL("DROP TABLE IF EXISTS province");
    sdb.execSQL("DROP TABLE IF EXISTS districts");
    sdb.execSQL("DROP TABLE IF EXISTS municipality");
    onCreate(sdb);
  }

  @Override
  public void onOpen(SQLiteDatabase sdb) {
    super.onOpen(sdb);
    // onOpen runs each time a connection opens, so on API 28 and above write-ahead logging is
    // turned off on every open.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      sdb.disableWriteAheadLogging();
    }
  }

  /**
   * The insert statement is compiled once and rebound per row, and the id column is never bound so
   * AUTOINCREMENT assigns it. Every ContentValues must hold both keys: a missing key makes get
   * return null and toString throw, which skips setTransactionSuccessful so all rows of the batch
   * roll back. An empty array commits nothing.
   */
  public void addProvinces(ContentValues[] contentValues) {
    SQLiteDatabase db = getWritableDatabase();
    InsertHelper iHelper = new InsertHelper(db, TABLE_PROVINCE);

    try {
      db.beginTransaction();

      for (ContentValues values : contentValues) {
        // Resets the bindings left by the previous row before new values are bound.
        iHelper.prepareForInsert();

        // getColumnIndex gives the bind position of the named column, which bind then fills with
        // the value as text.
        iHelper.bind(iHelper.getColumnIndex("province_name"), values.get("province_name").toString());
        iHelper.bind(iHelper.getColumnIndex("province_code"), values.get("province_code").toString());

        iHelper.execute();
      }
      // This is reached only after every row executed; otherwise endTransaction below rolls the
      // whole batch back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Only the insert helper is closed; the database connection stays open, unlike the empty and
      // query methods.
      iHelper.close();
    }
  }

  /**
   * Same pattern as addProvinces with three required keys; a missing district_code, district_name
   * or province_code aborts and rolls back the batch.
   */
  public void addDistricts(ContentValues[] contentValues) {
    SQLiteDatabase db = getWritableDatabase();
    InsertHelper iHelper = new InsertHelper(db, TABLE_DISTRICTS);

    try {
      db.beginTransaction();

      for (ContentValues values : contentValues) {
        iHelper.prepareForInsert();

        iHelper.bind(iHelper.getColumnIndex("district_code"), values.get("district_code").toString());
        iHelper.bind(iHelper.getColumnIndex("district_name"), values.get("district_name").toString());
        iHelper.bind(iHelper.getColumnIndex("province_code"), values.get("province_code").toString());

        iHelper.execute();
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      iHelper.close();
    }
  }

  /**
   * Same pattern with four required keys; province_code and district_code are what later lookups
   * filter municipalities by.
   */
  public void addMunicipality(ContentValues[] contentValues) {
    SQLiteDatabase db = getWritableDatabase();
    InsertHelper iHelper = new InsertHelper(db, TABLE_MUNICIPALITY);

    try {
      db.beginTransaction();

      for (ContentValues values : contentValues) {
        iHelper.prepareForInsert();

        iHelper.bind(iHelper.getColumnIndex("mun_name"), values.get("mun_name").toString());
        iHelper.bind(iHelper.getColumnIndex("mun_code"), values.get("mun_code").toString());
        iHelper.bind(iHelper.getColumnIndex("province_code"), values.get("province_code").toString());
        iHelper.bind(iHelper.getColumnIndex("district_code"), values.get("district_code").toString());

        iHelper.execute();
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      iHelper.close();
    }
  }

  /**
   * Deletes every row, then resets the table's AUTOINCREMENT counter so reloaded ids start again
   * at 1. For example, after 77 districts were loaded, the next insert would get id 78; after this
   * reset it gets 1. Any exception is printed and swallowed.
   */
  public void emptyDistricts() {
    try {
      SQLiteDatabase database = this.getWritableDatabase();
      database.execSQL("delete from " + TABLE_DISTRICTS);
      database.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='" + TABLE_DISTRICTS + "'");
      // Closing here closes the helper's connection; the next get call reopens it.
      database.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void emptyMunicipality() {
    try {
      SQLiteDatabase database = this.getWritableDatabase();
      database.execSQL("delete from " + TABLE_MUNICIPALITY);
      database.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='" + TABLE_MUNICIPALITY + "'");
      database.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void emptyProvince() {
    try {
      SQLiteDatabase database = this.getWritableDatabase();
      database.execSQL("delete from " + TABLE_PROVINCE);
      database.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='" + TABLE_PROVINCE + "'");
      database.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The loop keeps overwriting code, so when one name maps to several distinct codes, the last row
   * returned wins. With no match the empty string comes back, so callers cannot tell a missing
   * name from a blank code.
   */
  public String getCodeFromDistrictName(String district_name) {
    String code = "";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db
        .rawQuery(String.format("SELECT DISTINCT district_code FROM %s WHERE district_name=?", TABLE_DISTRICTS), new String[]{district_name});

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        code = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
      } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();
    return code;
  }

  /**
   * Same last-row-wins rule as the district lookup; returns the empty string when no province has
   * that name.
   */
  public String getCodeFromProvinceName(String province_name) {
    String code = "";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT province_code FROM %s WHERE province_name=?", TABLE_PROVINCE), new String[]{province_name});

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        code = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
      } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();
    return code;
  }

  /**
   * The argument is compared with province_code, not the province name, so a name must first go
   * through getCodeFromProvinceName. Rows come back with id filled, and the list is empty when
   * nothing matches.
   */
  public ArrayList<DistrictsModel> getDistrictFromProvince(String province) {
    ArrayList<DistrictsModel> districtsModel = new ArrayList<>();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE province_code=?", TABLE_DISTRICTS), new String[]{province});

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        DistrictsModel model = new DistrictsModel();
        model.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        model.district_name = cursor.getString(cursor.getColumnIndexOrThrow("district_name"));
        model.district_code = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
        model.province_code = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
        districtsModel.add(model);
      } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();
    return districtsModel;
  }

  /**
   * Only district_code, district_name and province_code are copied, from the last matching row; id
   * is not selected and stays as constructed. With no match the model is returned exactly as
   * constructed.
   */
  public DistrictsModel getDistrictNameFromDcode(String dcode) {
    DistrictsModel districtsModel = new DistrictsModel();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT district_name, district_code, province_code FROM %s WHERE district_code=?", TABLE_DISTRICTS),
        new String[]{dcode});

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        districtsModel.district_code = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
        districtsModel.district_name = cursor.getString(cursor.getColumnIndexOrThrow("district_name"));
        districtsModel.province_code = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
      } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();
    return districtsModel;
  }

  /**
   * With no match an unfilled model comes back.
   */
  public MunicipalityModel getFromMunCode(String mun_code) {
    // id is not selected, so it keeps its constructed value; if one mun_code appears with
    // differing rows, the last row's fields are kept.
    MunicipalityModel municipalityModel = new MunicipalityModel();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(String
        .format("SELECT DISTINCT province_code, district_code, mun_code, mun_name FROM %s WHERE mun_code=?", TABLE_MUNICIPALITY), new String[]{mun_code});

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        municipalityModel.mun_name = cursor.getString(cursor.getColumnIndexOrThrow("mun_name"));
        municipalityModel.mun_code = cursor.getString(cursor.getColumnIndexOrThrow("mun_code"));
        municipalityModel.province_code = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
        municipalityModel.district_code = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
      } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();
    return municipalityModel;
  }

  /**
   * Name, district code and province code must all match, since a municipality name alone may
   * repeat across districts. Returns the empty string when nothing matches, and the last distinct
   * code when several do.
   */
  public String getMunicipalityCodeFromName(String mun_name, String dcode, String prcode) {
    String code = "";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT mun_code FROM %s WHERE mun_name=? AND district_code=? AND province_code=?",
        TABLE_MUNICIPALITY), new String[]{ mun_name, dcode, prcode });

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        code = cursor.getString(cursor.getColumnIndexOrThrow("mun_code"));
      } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();
    return code;
  }

  /**
   * Both arguments are codes. Only mun_name and mun_code are filled on each model; DISTINCT folds
   * repeated name and code pairs into one entry, and an empty list means no match.
   */
  public ArrayList<MunicipalityModel> getMunicipalityFromDistrictCode(String district, String province) {
    ArrayList<MunicipalityModel> municipalityModels = new ArrayList<>();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT mun_name, mun_code FROM %s WHERE district_code=? AND province_code=?", TABLE_MUNICIPALITY),
        new String[]{district, province});

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        MunicipalityModel model = new MunicipalityModel();
        model.mun_name = cursor.getString(cursor.getColumnIndexOrThrow("mun_name"));
        model.mun_code = cursor.getString(cursor.getColumnIndexOrThrow("mun_code"));
        municipalityModels.add(model);
      } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();
    return municipalityModels;
  }

  /**
   * Returns a model with the last matching row's name and code, or the model as constructed when
   * the code is unknown; id is left unset.
   */
  public ProvinceModel getProvinceNameFromPcode(String pcode) {
    ProvinceModel provinceModel = new ProvinceModel();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT province_name, province_code FROM %s WHERE province_code=?", TABLE_PROVINCE), new String[]{pcode});

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        provinceModel.province_name = cursor.getString(cursor.getColumnIndexOrThrow("province_name"));
        provinceModel.province_code = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
      } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();
    return provinceModel;
  }

  /**
   * Without an ORDER BY, rows come in whatever order SQLite returns them.
   */
  public ArrayList<ProvinceModel> getProvinces() {
    ArrayList<ProvinceModel> provinceModelArrayList = new ArrayList<>();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery("SELECT * FROM province", null);

    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
      do {
        ProvinceModel provinceModel = new ProvinceModel();
        provinceModel.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        provinceModel.province_name = cursor.getString(cursor.getColumnIndexOrThrow("province_name"));
        provinceModel.province_code = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
        provinceModelArrayList.add(provinceModel);
      } while (cursor.moveToNext());
    }
    // Closing here, as in every query method, means each lookup reopens the connection through the
    // helper.
    cursor.close();
    db.close();
    return provinceModelArrayList;
  }
}
