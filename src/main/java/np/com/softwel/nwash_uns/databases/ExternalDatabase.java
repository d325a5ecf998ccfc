/*
 * Stores field survey records in a local SQLite file with three tables: one for community and
 * water-source details, one for ongoing systems and one for new systems. Every row carries a uuid
 * and a db_name. Callers build ContentValues for the generic insert and update methods, which take
 * a table name. Rows are read back by db_name as model lists, or photo blobs are read by uuid.
 * Each query and write method opens a handle from the helper and closes it before it returns
 * normally, so no connection stays open between calls. Older files reach the current schema
 * through onUpgrade, which adds columns based on the version stored in the file.
 */
package np.com.softwel.nwash_uns.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import np.com.softwel.nwash_uns.models.InitialModel;
import np.com.softwel.nwash_uns.models.NewSystemModel;
import np.com.softwel.nwash_uns.models.OngoingSystemModel;

/**
 * Extends SQLiteOpenHelper, so the file is opened, and onCreate or onUpgrade run, on the first
 * getReadableDatabase or getWritableDatabase call rather than in the constructor.
 */
public class ExternalDatabase extends SQLiteOpenHelper
{
    /**
     * Name of the database file the helper opens; a different name would make the helper create a
     * new empty file instead of reading the existing one.
     */
    public static final String DATABASE_NAME = "nwash_unserved_ex.db";
    /**
     * Stored in the file's user_version; raising it makes the helper call onUpgrade the next time
     * an older file is opened, and onUpgrade branches on these numbers, so a new version needs a
     * matching branch there.
     */
    public static final int KEY_DATABASE_VERSION = 4;

    /**
     * Table names are concatenated straight into the SQL below and can be passed as the table
     * argument of insertDataInTable, updateDataTable, updateImage and getRowCount.
     */
    public static final String TABLE_INITIAL_DETAILS = "tbl_initial_details";
    public static final String TABLE_NEW_SYSTEM = "tbl_new_system";
    public static final String TABLE_ONGOING_SYSTEM = "tbl_ongoing_system";

    /**
     * A null cursor factory means default cursors are used; no file is touched until a database
     * getter is first called.
     */
    public ExternalDatabase(@Nullable Context context)
    {
        super(context, DATABASE_NAME, null, KEY_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // If one CREATE statement throws, the statements after it are skipped and the exception is
        // only printed, so the helper still treats creation as done.
        try
        {
            // One row per visited community: household counts by group, present source and water
            // handling, a source point's latitude/longitude/elevation, a second community_*
            // coordinate set, and four photo BLOB columns with no default. The count columns are
            // VARCHAR with DEFAULT 0, so a row inserted without total_hh reads back through
            // getString as "0" rather than null. The trailing ward and community_* columns are the
            // same ones onUpgrade adds, so new and upgraded files end with the same column set.
            String initial_details = "CREATE TABLE IF NOT EXISTS " + TABLE_INITIAL_DETAILS +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR, db_name VARCHAR, " +
                    "province_code VARCHAR, district_code VARCHAR, muni_code VARCHAR, " +
                    "visit_date VARCHAR, community_name VARCHAR, total_hh VARCHAR NOT NULL DEFAULT 0, " +
                    "b_c_hh VARCHAR NOT NULL DEFAULT 0, janajati_hh VARCHAR NOT NULL DEFAULT 0, " +
                    "dalit_hh VARCHAR NOT NULL DEFAULT 0, madesi_hh VARCHAR NOT NULL DEFAULT 0, " +
                    "obc_hh VARCHAR NOT NULL DEFAULT 0, women_headed_hh VARCHAR NOT NULL DEFAULT 0, " +
                    "present_source VARCHAR , time_to_fetch_water VARCHAR, " +
                    "treatment_to_collected_water VARCHAR, latitude REAL NOT NULL DEFAULT 0.0, " +
                    "longitude REAL NOT NULL DEFAULT 0.0, elevation REAL NOT NULL DEFAULT 0.0, " +
                    "unserved_photo_1 BLOB, unserved_photo_2 BLOB, point_description VARCHAR, " +
                    "source_name VARCHAR, type_of_source VARCHAR, lift_required VARCHAR, " +
                    "present_water_use VARCHAR, source_ownership VARCHAR, " +
                    "distance_from_community VARCHAR NOT NULL DEFAULT 0, " +
                    "round_trip_time VARCHAR NOT NULL DEFAULT 0, " +
                    "flow_measurement VARCHAR NOT NULL DEFAULT 0, " +
                    "minimum_yield VARCHAR NOT NULL DEFAULT 0, " +
                    "flow_regularity VARCHAR, water_quality VARCHAR, settlement_above_source VARCHAR, " +
                    "landslide_vulnerability VARCHAR, flood_vulnerability VARCHAR, " +
                    "drought_vulnerability VARCHAR, affected_by_climate VARCHAR, " +
                    "potential_photo_1 BLOB, potential_photo_2 BLOB, system_type VARCHAR,  " +
                    "ward VARCHAR NOT NULL DEFAULT 0, " +
                    "community_latitude REAL NOT NULL DEFAULT 0.0, " +
                    "community_longitude REAL NOT NULL DEFAULT 0.0, " +
                    "community_elevation REAL NOT NULL DEFAULT 0.0 )";

            db.execSQL(initial_details);

            // project_exp_till_2020_status and actual_expenditure here are the two columns
            // onUpgrade adds to this table for version 1 files.
            String ongoing_system_details = "CREATE TABLE IF NOT EXISTS " + TABLE_ONGOING_SYSTEM +
                                        " (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR, db_name VARCHAR, " +
                                        "project_name VARCHAR, project_type VARCHAR, " +
                                        "demographic_features_sum VARCHAR NOT NULL DEFAULT 0, " +
                                        "dpr_availability VARCHAR, " +
                                        "population_benefited_by_private_tap VARCHAR NOT NULL DEFAULT 0, " +
                                        "treatment_plant_availability VARCHAR, " +
                                        "project_cost_as_per_dpr VARCHAR NOT NULL DEFAULT 0, " +
                                        "project_start_year VARCHAR NOT NULL DEFAULT 0, " +
                                        "project_exp_till_2020_status VARCHAR, " +
                                        "actual_expenditure VARCHAR NOT NULL DEFAULT 0 )";

            db.execSQL(ongoing_system_details);

            // Column names here differ from the ongoing table (new_project_name, cost_from_dpr and
            // so on), so ContentValues built for one table cannot be reused for the other.
            String new_system_details = "CREATE TABLE IF NOT EXISTS " + TABLE_NEW_SYSTEM +
                                    " (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR, db_name VARCHAR, " +
                                    "new_project_name VARCHAR, new_project_type VARCHAR, " +
                                    "new_demographic_features_sum VARCHAR NOT NULL DEFAULT 0, " +
                                    "dpr_report_prepared VARCHAR, " +
                                    "cost_from_dpr VARCHAR NOT NULL DEFAULT 0, " +
                                    "project_exp_till_2020_status VARCHAR, " +
                                    "actual_expenditure VARCHAR NOT NULL DEFAULT 0 )";

            db.execSQL(new_system_details);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The version stored in the file is read here, not the oldVersion argument. Versions 1 and
        // 2 take their own branch and then the version 3 one, so every file below 4 gets the
        // community columns.
        int version = db.getVersion();

        // A version 1 file lacks both expenditure columns on the ongoing table and the ward column
        // on the initial table, so all three are added here.
        if (version == 1)
        {
            String project_exp_till_2020_status_ongoing = "ALTER TABLE " + TABLE_ONGOING_SYSTEM +
                    " ADD COLUMN project_exp_till_2020_status VARCHAR;";

            db.execSQL(project_exp_till_2020_status_ongoing);

            String actual_expenditure_ongoing = "ALTER TABLE " + TABLE_ONGOING_SYSTEM +
                    " ADD COLUMN actual_expenditure VARCHAR NOT NULL DEFAULT 0;";

            db.execSQL(actual_expenditure_ongoing);

            String ward_initial = "ALTER TABLE " + TABLE_INITIAL_DETAILS +
                    " ADD COLUMN ward VARCHAR NOT NULL DEFAULT 0;";

            db.execSQL(ward_initial);
        }
        else if (version == 2)
        {
            String ward_initial = "ALTER TABLE " + TABLE_INITIAL_DETAILS +
                    " ADD COLUMN ward VARCHAR NOT NULL DEFAULT 0;";

            db.execSQL(ward_initial);
        }
        // This is a separate if rather than an else-if, so a version 1 or 2 file continues here
        // after its own branch. For example, a version 2 file gets ward and then the three
        // community columns, which leaves it with the columns onCreate makes. SQLite only accepts
        // ADD COLUMN with NOT NULL when a non-null default is given, so each column carries
        // DEFAULT 0.0.
        if (version <= 3)
        {
            String community_latitude_initial = "ALTER TABLE " + TABLE_INITIAL_DETAILS +
                    " ADD COLUMN community_latitude REAL NOT NULL DEFAULT 0.0;";

            db.execSQL(community_latitude_initial);

            String community_longitude_initial = "ALTER TABLE " + TABLE_INITIAL_DETAILS +
                    " ADD COLUMN community_longitude REAL NOT NULL DEFAULT 0.0;";

            db.execSQL(community_longitude_initial);

            String community_elevation_initial = "ALTER TABLE " + TABLE_INITIAL_DETAILS +
                    " ADD COLUMN community_elevation REAL NOT NULL DEFAULT 0.0;";

            db.execSQL(community_elevation_initial);
        }
        else if(version == 4)
        {
            String drop_initial_details = "DROP TABLE IF EXISTS " + TABLE_INITIAL_DETAILS ;
            db.execSQL(drop_initial_details);

            String drop_ongoing_system = "DROP TABLE IF EXISTS " + TABLE_ONGOING_SYSTEM ;
            db.execSQL(drop_ongoing_system);

            String drop_new_system = "DROP TABLE IF EXISTS " + TABLE_NEW_SYSTEM ;
            db.execSQL(drop_new_system);

            // The drops have removed all three tables, so the IF NOT EXISTS statements in onCreate
            // create each one afresh.
            onCreate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        // On Android 9 (API 28) and later, write-ahead logging is turned off on every open after
        // the base class has run, so the file uses the rollback journal instead of a separate WAL
        // file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }
    }

    //returns the number of rows in the given table
    public int getRowCount(String table)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // queryNumEntries runs a COUNT(*) on the given table, which must exist or the query
        // throws; the long is cast to int for the return value.
        long count = DatabaseUtils.queryNumEntries(sqLiteDatabase, table);

        // This closes the helper's cached handle; the next getter call opens it again, which is
        // why each method below fetches its own handle.
        sqLiteDatabase.close();

        return (int) count;
    }

    public boolean insertDataInTable(ContentValues contentValues, String table_name)
    {
        // insert returns the new row id, or -1 on failure. The id columns are AUTOINCREMENT and
        // start at 1, so a result above 0 means the row was written. Empty ContentValues with a
        // null nullColumnHack cannot form an INSERT, so that case returns false.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long insert = sqLiteDatabase.insert(table_name, null, contentValues);
        sqLiteDatabase.close();

        if (insert > 0)
            return true;
        else
            return false;
    }

    public void emptyInitial()
    {
        try
        {
            // Deletes every row and then removes this table's sqlite_sequence entry. That entry
            // exists because id is AUTOINCREMENT. Without its removal, ids would continue after
            // the highest one ever used; for example, after ids 1 to 5 are cleared, the next
            // insert gets 1 instead of 6.
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            String sql = "delete from " + TABLE_INITIAL_DETAILS;
            sqLiteDatabase.execSQL(sql);
            String sql2 = "delete from sqlite_sequence where name='" + TABLE_INITIAL_DETAILS + "'";
            sqLiteDatabase.execSQL(sql2);
            sqLiteDatabase.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void emptyNewSysTable()
    {
        try
        {
            // Same two-step clear as emptyInitial for the new system table: rows first, then its
            // AUTOINCREMENT counter.
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            String sql = "delete from " + TABLE_NEW_SYSTEM;
            sqLiteDatabase.execSQL(sql);
            String sql2 = "delete from sqlite_sequence where name='" + TABLE_NEW_SYSTEM + "'";
            sqLiteDatabase.execSQL(sql2);
            sqLiteDatabase.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void emptyOngoingSysTable()
    {
        try
        {
            // Same two-step clear for the ongoing system table, so its next inserted id starts
            // again at 1.
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            String sql = "delete from " + TABLE_ONGOING_SYSTEM;
            sqLiteDatabase.execSQL(sql);
            String sql2 = "delete from sqlite_sequence where name='" + TABLE_ONGOING_SYSTEM + "'";
            sqLiteDatabase.execSQL(sql2);
            sqLiteDatabase.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //returns 1 if the ongoing system table has rows, else 2 if the new system table has rows, else 0
    public int checkFilledTable()
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The ongoing table is tested first, so when both tables hold rows the result is 1. EXISTS
        // stops at the first row it finds instead of counting the whole table.
        String sql = "SELECT CASE WHEN EXISTS (SELECT * FROM " + TABLE_ONGOING_SYSTEM + ") THEN 1 ELSE (SELECT CASE WHEN EXISTS (SELECT * FROM " + TABLE_NEW_SYSTEM + ") THEN 2 ELSE 0 END) END;";

        // longForQuery reads the first column of the single row this SELECT produces, which is 0,
        // 1 or 2.
        long query = DatabaseUtils.longForQuery(sqLiteDatabase, sql, null);

        sqLiteDatabase.close();

        return (int) query;
    }

    public ArrayList<InitialModel> getInitial(String db_name)
    {
        // Builds one InitialModel per initial-details row whose db_name equals the argument,
        // copying every column except id, photos included. A db_name with no rows gives an empty
        // list rather than null.
        ArrayList<InitialModel> initialModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_INITIAL_DETAILS + " WHERE db_name=?";
        // String.valueOf turns a null db_name into the text "null", so the bound parameter is that
        // word and not SQL NULL, and the query matches no rows unless one stores that text.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(db_name)});
        // With no matching rows the cursor is closed and the empty list falls through to the close
        // of the handle below.
        if (cursor.getCount() == 0)
        {
            cursor.close();
        }
        else
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    InitialModel initialModel = new InitialModel();

                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // missing from the result, so a file that has not gained ward or the
                    // community_* columns fails at those reads.
                    initialModel.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
                    initialModel.setDb_name(cursor.getString(cursor.getColumnIndexOrThrow("db_name")));
                    initialModel.setProvince_code(cursor.getString(cursor.getColumnIndexOrThrow("province_code")));
                    initialModel.setDistrict_code(cursor.getString(cursor.getColumnIndexOrThrow("district_code")));
                    initialModel.setMuni_code(cursor.getString(cursor.getColumnIndexOrThrow("muni_code")));
                    initialModel.setCommunity_name(cursor.getString(cursor.getColumnIndexOrThrow("community_name")));
                    initialModel.setTotal_hh(cursor.getString(cursor.getColumnIndexOrThrow("total_hh")));
                    initialModel.setB_c_hh(cursor.getString(cursor.getColumnIndexOrThrow("b_c_hh")));
                    initialModel.setJanajati_hh(cursor.getString(cursor.getColumnIndexOrThrow("janajati_hh")));
                    initialModel.setDalit_hh(cursor.getString(cursor.getColumnIndexOrThrow("dalit_hh")));
                    initialModel.setMadesi_hh(cursor.getString(cursor.getColumnIndexOrThrow("madesi_hh")));
                    initialModel.setObc_hh(cursor.getString(cursor.getColumnIndexOrThrow("obc_hh")));
                    initialModel.setWomen_headed_hh(cursor.getString(cursor.getColumnIndexOrThrow("women_headed_hh")));
                    initialModel.setPresent_source(cursor.getString(cursor.getColumnIndexOrThrow("present_source")));
                    initialModel.setTime_to_fetch_water(cursor.getString(cursor.getColumnIndexOrThrow("time_to_fetch_water")));
                    initialModel.setTreatment_to_collected_water(cursor.getString(cursor.getColumnIndexOrThrow("treatment_to_collected_water")));
                    // These REAL columns are NOT NULL with DEFAULT 0.0, so a point that was never
                    // supplied at insert reads back as 0.0, not null.
                    initialModel.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                    initialModel.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                    initialModel.setElevation(cursor.getDouble(cursor.getColumnIndexOrThrow("elevation")));
                    initialModel.setVisit_date(cursor.getString(cursor.getColumnIndexOrThrow("visit_date")));
                    // getBlob returns the stored bytes, or null for a photo column left empty,
                    // since the photo columns have no default.
                    initialModel.setUnserved_photo_1(cursor.getBlob(cursor.getColumnIndexOrThrow("unserved_photo_1")));
                    initialModel.setUnserved_photo_2(cursor.getBlob(cursor.getColumnIndexOrThrow("unserved_photo_2")));
                    initialModel.setPoint_description(cursor.getString(cursor.getColumnIndexOrThrow("point_description")));
                    initialModel.setSource_name(cursor.getString(cursor.getColumnIndexOrThrow("source_name")));
                    initialModel.setType_of_source(cursor.getString(cursor.getColumnIndexOrThrow("type_of_source")));
                    initialModel.setLift_required(cursor.getString(cursor.getColumnIndexOrThrow("lift_required")));
                    initialModel.setPresent_water_use(cursor.getString(cursor.getColumnIndexOrThrow("present_water_use")));
                    initialModel.setSource_ownership(cursor.getString(cursor.getColumnIndexOrThrow("source_ownership")));
                    initialModel.setDistance_from_community(cursor.getString(cursor.getColumnIndexOrThrow("distance_from_community")));
                    initialModel.setRound_trip_time(cursor.getString(cursor.getColumnIndexOrThrow("round_trip_time")));
                    initialModel.setFlow_measurement(cursor.getString(cursor.getColumnIndexOrThrow("flow_measurement")));
                    initialModel.setMinimum_yield(cursor.getString(cursor.getColumnIndexOrThrow("minimum_yield")));
                    initialModel.setFlow_regularity(cursor.getString(cursor.getColumnIndexOrThrow("flow_regularity")));
                    initialModel.setWater_quality(cursor.getString(cursor.getColumnIndexOrThrow("water_quality")));
                    initialModel.setSettlement_above_source(cursor.getString(cursor.getColumnIndexOrThrow("settlement_above_source")));
                    initialModel.setLandslide_vulnerability(cursor.getString(cursor.getColumnIndexOrThrow("landslide_vulnerability")));
                    initialModel.setFlood_vulnerability(cursor.getString(cursor.getColumnIndexOrThrow("flood_vulnerability")));
                    initialModel.setDrought_vulnerability(cursor.getString(cursor.getColumnIndexOrThrow("drought_vulnerability")));
                    initialModel.setAffected_by_climate(cursor.getString(cursor.getColumnIndexOrThrow("affected_by_climate")));
                    initialModel.setPotential_photo_1(cursor.getBlob(cursor.getColumnIndexOrThrow("potential_photo_1")));
                    initialModel.setPotential_photo_2(cursor.getBlob(cursor.getColumnIndexOrThrow("potential_photo_2")));
                    initialModel.setSystem_type(cursor.getString(cursor.getColumnIndexOrThrow("system_type")));
                    // ward and the three community_* columns come last here, matching their order
                    // at the end of the CREATE statement and their late addition in onUpgrade.
                    initialModel.setWard(cursor.getString(cursor.getColumnIndexOrThrow("ward")));
                    initialModel.setCommunity_latitude(cursor.getDouble(cursor.getColumnIndexOrThrow("community_latitude")));
                    initialModel.setCommunity_longitude(cursor.getDouble(cursor.getColumnIndexOrThrow("community_longitude")));
                    initialModel.setCommunity_elevation(cursor.getDouble(cursor.getColumnIndexOrThrow("community_elevation")));

                    initialModels.add(initialModel);

                }
                while (cursor.moveToNext());
            }
            else
            {
                cursor.close();
            }
            cursor.close();
        }

        sqLiteDatabase.close();
        return initialModels;
    }

    public ArrayList<InitialModel> getCommunityLatitude(String db_name)
    {
        // Runs the same db_name query as getInitial but copies only uuid, the three area codes,
        // latitude and community_latitude into each model. All other fields are left unset. SELECT
        // * still reads every column, photo blobs included, from each row.
        ArrayList<InitialModel> initialModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_INITIAL_DETAILS + " WHERE db_name=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(db_name)});
        if (cursor.getCount() == 0)
        {
            cursor.close();
        }
        else
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    InitialModel initialModel = new InitialModel();

                    initialModel.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
                    initialModel.setMuni_code(cursor.getString(cursor.getColumnIndexOrThrow("muni_code")));
                    initialModel.setDistrict_code(cursor.getString(cursor.getColumnIndexOrThrow("district_code")));
                    initialModel.setProvince_code(cursor.getString(cursor.getColumnIndexOrThrow("province_code")));
                    initialModel.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                    initialModel.setCommunity_latitude(cursor.getDouble(cursor.getColumnIndexOrThrow("community_latitude")));
                    // One model is added per row, so a db_name with three communities gives a list
                    // of three partial models in the cursor's order.
                    initialModels.add(initialModel);

                }
                while (cursor.moveToNext());
            }
            else
            {
                cursor.close();
            }
            cursor.close();
        }

        sqLiteDatabase.close();
        return initialModels;
    }

    public ArrayList<OngoingSystemModel> getOngoingSystem(String db_name)
    {
        // Maps each ongoing-system row with the given db_name to an OngoingSystemModel, copying
        // every column except id. An unmatched db_name gives an empty list.
        ArrayList<OngoingSystemModel> ongoingSystemModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_ONGOING_SYSTEM + " WHERE db_name=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(db_name)});
        if (cursor.getCount() == 0)
        {
            cursor.close();
        }
        else
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    OngoingSystemModel ongoingSystemModel = new OngoingSystemModel();

                    ongoingSystemModel.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
                    ongoingSystemModel.setDb_name(cursor.getString(cursor.getColumnIndexOrThrow("db_name")));
                    ongoingSystemModel.setProject_name(cursor.getString(cursor.getColumnIndexOrThrow("project_name")));
                    ongoingSystemModel.setProject_type(cursor.getString(cursor.getColumnIndexOrThrow("project_type")));
                    ongoingSystemModel.setDemographic_features_sum(cursor.getString(cursor.getColumnIndexOrThrow("demographic_features_sum")));
                    ongoingSystemModel.setDpr_availability(cursor.getString(cursor.getColumnIndexOrThrow("dpr_availability")));
                    ongoingSystemModel.setPopulation_benefited_by_private_tap(cursor.getString(cursor.getColumnIndexOrThrow("population_benefited_by_private_tap")));
                    ongoingSystemModel.setTreatment_plant_availability(cursor.getString(cursor.getColumnIndexOrThrow("treatment_plant_availability")));
                    ongoingSystemModel.setProject_cost_as_per_dpr(cursor.getString(cursor.getColumnIndexOrThrow("project_cost_as_per_dpr")));
                    ongoingSystemModel.setProject_start_year(cursor.getString(cursor.getColumnIndexOrThrow("project_start_year")));
                    // These last two columns exist in version 1 files only after onUpgrade has
                    // added them, so reading an unupgraded file would throw at these lookups.
                    ongoingSystemModel.setProject_exp_till_2020_status(cursor.getString(cursor.getColumnIndexOrThrow("project_exp_till_2020_status")));
                    ongoingSystemModel.setActual_expenditure(cursor.getString(cursor.getColumnIndexOrThrow("actual_expenditure")));

                    ongoingSystemModels.add(ongoingSystemModel);

                }
                while (cursor.moveToNext());
            }
            else
            {
                cursor.close();
            }
            cursor.close();
        }

        sqLiteDatabase.close();
        return ongoingSystemModels;
    }

    public ArrayList<NewSystemModel> getNewSystem(String db_name)
    {
        // Maps each new-system row with the given db_name to a NewSystemModel, copying every
        // column except id. An unmatched db_name gives an empty list.
        ArrayList<NewSystemModel> newSystemModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_NEW_SYSTEM + " WHERE db_name=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(db_name)});

        if (cursor.getCount() == 0)
        {
            cursor.close();
        }
        else
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    NewSystemModel newSystemModel = new NewSystemModel();

                    newSystemModel.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
                    newSystemModel.setDb_name(cursor.getString(cursor.getColumnIndexOrThrow("db_name")));
                    newSystemModel.setNew_project_name(cursor.getString(cursor.getColumnIndexOrThrow("new_project_name")));
                    newSystemModel.setNew_project_type(cursor.getString(cursor.getColumnIndexOrThrow("new_project_type")));
                    newSystemModel.setNew_demographic_features_sum(cursor.getString(cursor.getColumnIndexOrThrow("new_demographic_features_sum")));
                    newSystemModel.setDpr_report_prepared(cursor.getString(cursor.getColumnIndexOrThrow("dpr_report_prepared")));
                    newSystemModel.setCost_from_dpr(cursor.getString(cursor.getColumnIndexOrThrow("cost_from_dpr")));
                    // The new system table shares project_exp_till_2020_status and
                    // actual_expenditure with the ongoing table by name, although its other
                    // columns carry a new_ prefix or different names.
                    newSystemModel.setProject_exp_till_2020_status(cursor.getString(cursor.getColumnIndexOrThrow("project_exp_till_2020_status")));
                    newSystemModel.setActual_expenditure(cursor.getString(cursor.getColumnIndexOrThrow("actual_expenditure")));

                    newSystemModels.add(newSystemModel);

                }
                while (cursor.moveToNext());
            }
            else
            {
                cursor.close();
            }
            cursor.close();
        }

        sqLiteDatabase.close();
        return newSystemModels;
    }

    public boolean updateDataTable(ContentValues contentValues, String tableName, String uid)
    {
        // Updates every row of the named table whose uuid equals uid and returns true when at
        // least one row changed. A uid with no row returns false. uuid is not declared unique, so
        // rows that share a uuid are all changed together.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // Only the columns present in contentValues are written; other columns of the matched rows
        // keep their current values.
        long update = sqLiteDatabase.update(tableName, contentValues, "uuid=?", new String[]{String.valueOf(uid)});
        sqLiteDatabase.close();

        if (update > 0)
            return true;
        else
            return false;
    }

    public boolean updateImage(ContentValues contentValues, String tableName, String uid)
    {
        // Runs the same uuid-keyed update as updateDataTable. Its ContentValues can hold byte
        // arrays for the BLOB photo columns, and it also returns false when no row has that uuid.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        long update = sqLiteDatabase.update(tableName, contentValues, "uuid=?", new String[]{String.valueOf(uid)});
        sqLiteDatabase.close();

        if (update > 0)
            return true;
        else
            return false;
    }


    public ArrayList<InitialModel> getInitialSysImages(String uid)
    {
        // Selects only the four photo columns for the given uuid, so the blobs are read without
        // the rest of the row. Each matching row becomes one InitialModel holding just those four
        // arrays, and an unknown uuid gives an empty list.
        ArrayList<InitialModel> initialModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String sql = "SELECT unserved_photo_1, unserved_photo_2, potential_photo_1, potential_photo_2 " +
                "FROM " + TABLE_INITIAL_DETAILS + " WHERE uuid=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(uid)});
        if (cursor.getCount() == 0)
        {
            cursor.close();
        }
        else
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    InitialModel initialModel = new InitialModel();

                    // Photo columns that were never set come back as null arrays in the model
                    // rather than empty ones.
                    initialModel.setUnserved_photo_1(cursor.getBlob(cursor.getColumnIndexOrThrow("unserved_photo_1")));
                    initialModel.setUnserved_photo_2(cursor.getBlob(cursor.getColumnIndexOrThrow("unserved_photo_2")));
                    initialModel.setPotential_photo_1(cursor.getBlob(cursor.getColumnIndexOrThrow("potential_photo_1")));
                    initialModel.setPotential_photo_2(cursor.getBlob(cursor.getColumnIndexOrThrow("potential_photo_2")));

                    initialModels.add(initialModel);

                }
                while (cursor.moveToNext());
            }
            else
            {
                cursor.close();
            }
            cursor.close();
        }

        sqLiteDatabase.close();
        return initialModels;
    }

    public ArrayList<OngoingSystemModel> getOngoingSysImages(String uid)
    {
        ArrayList<OngoingSystemModel> ongoingSystemModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String sql = "SELECT unserved_photo_1, unserved_photo_2, potential_photo_1, potential_photo_2 " +
                "FROM " + TABLE_ONGOING_SYSTEM + " WHERE uuid=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(uid)});
        if (cursor.getCount() == 0)
        {
            cursor.close();
        }
        else
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    OngoingSystemModel ongoingSystemModel = new OngoingSystemModel();

                    ongoingSystemModels.add(ongoingSystemModel);

                }
                while (cursor.moveToNext());
            }
            else
            {
                cursor.close();
            }
            cursor.close();
        }

        sqLiteDatabase.close();
        return ongoingSystemModels;
    }

    public ArrayList<OngoingSystemModel> getNewSysImages(String uid)
    {
        ArrayList<OngoingSystemModel> ongoingSystemModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String sql = "SELECT unserved_photo_1, unserved_photo_2, potential_photo_1, potential_photo_2 " +
                "FROM " + TABLE_NEW_SYSTEM + " WHERE uuid=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(uid)});
        if (cursor.getCount() == 0)
        {
            cursor.close();
        }
        else
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    OngoingSystemModel ongoingSystemModel = new OngoingSystemModel();

                    ongoingSystemModels.add(ongoingSystemModel);

                }
                while (cursor.moveToNext());
            }
            else
            {
                cursor.close();
            }
            cursor.close();
        }

        sqLiteDatabase.close();
        return ongoingSystemModels;
    }
}
