package com.cyralio.busao.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens "busao_db". onCreate runs while the database has not been created, also after a failed
 * creation.
 */
public class TSQLite extends SQLiteOpenHelper {
    // db constants
    static final String _INFO_DB_MSG = "Info DB"; // tag para receber logs

    static final String _TABLE_FAVORITE = "favorite";

    // campos da tabela de endereços favoritos
    static final String _FAV_ID = "FAV_ID";
    static final String _FAV_STATE = "FAV_STATE";                   // nome do estado
    static final String _FAV_CITY = "FAV_CITY";                     // nome da cidade
    static final String _FAV_LINE = "FAV_LINE";                     // nome da linha (busca completa)
    static final String _FAV_LINEKEY = "FAV_LINEKEY";               // id key da linha (busca completa)
    static final String _FAV_ROUTE01 = "FAV_ROUTE01";               // id key do end favorito 1
    static final String _FAV_ROUTE02 = "FAV_ROUTE02";               // id key do end favorito 2

    // properties of object
    // nome do banco
    public static final String name = "busao_db";

    // versao do banco
    private static final int version = 1;

    // default constructor
    public TSQLite(Context context) {
        super(context, name, null, version);
    }

    // called by system, creates tables in BD
    @Override
    public void onCreate(SQLiteDatabase db) {

        // All six data columns are not null, so every insert must supply each of them. FAV_ID is
        // assigned automatically.
        String query = "create table if not exists " + _TABLE_FAVORITE +
                " (" + _FAV_ID + " integer primary key autoincrement, " +
                _FAV_STATE + " text not null, " +
                _FAV_CITY + " text not null, " +
                _FAV_LINE + " text not null," +
                _FAV_LINEKEY + " text not null, " +
                _FAV_ROUTE01 + " text not null, " +
                _FAV_ROUTE02 + " text not null " +
                ");";

        try {

            db.execSQL(query);
            Log.i(_INFO_DB_MSG, "Table created successfully");

        } catch (Exception e) {

            // Failures are logged and thrown on, so the helper does not record the database as
            // created and runs onCreate again at the next open.
            Log.i(_INFO_DB_MSG, "DB Error: " + e.getMessage());
            throw e;

        }

    } // onCreate

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Whatever oldVersion and newVersion are, this always adds the same status column. If the
        // column already exists, execSQL throws and the error is only logged.
        String upgradeQuery = "alter table " + _TABLE_FAVORITE + " add column status varchar(1);";

        try {

            db.execSQL(upgradeQuery);
            Log.i(_INFO_DB_MSG, "Table updated successfully");

        } catch (Exception e) {

            Log.i(_INFO_DB_MSG, "DB Error: " + e.getMessage());

        }

    } // onUpgrade
}
