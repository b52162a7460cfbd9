/*
 * Stores bus-line favourites in the local SQLite table favorite, opened through TSQLite, and reads
 * them back as modelFavorite objects. Save, Update and Delete each open a writable database, run
 * one statement and then close it. getFavorites builds a select filtered by whichever of state,
 * city and line name are non-empty, and copies every column of each row into a model.
 * getFavoritesDataBaseLocal refills a modelLine list for an adapter from the current state and
 * city's favourites, then hides a progress bar on the UI thread. Exceptions are caught inside each
 * method and logged or printed.
 */
package com.cyralio.busao.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.cyralio.busao.adapters.adapterLines;
import com.cyralio.busao.models.modelFavorite;
import com.cyralio.busao.models.modelLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TFavoriteDAO implements IFavoriteDAO {
    /**
     * Stays null if construction failed. Save, Update and Delete then do nothing, and getFavorites
     * ends in its catch and returns an empty list.
     */
    private TSQLite tsqLite;
    /**
     * Reassigned by each write method and closed at its end, unless an exception cuts that short.
     */
    private SQLiteDatabase write;

    public TFavoriteDAO(Context contexto)
    {
        try {
            tsqLite = new TSQLite( contexto );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Save(modelFavorite modelFavorite) {
        try {
            if(tsqLite!=null)
            {
                write = tsqLite.getWritableDatabase();
                ContentValues contentValues = new ContentValues();

                contentValues.put("FAV_STATE", modelFavorite.getEstado() );
                contentValues.put("FAV_CITY", modelFavorite.getCidade() );
                contentValues.put("FAV_LINE", modelFavorite.getLine() );
                contentValues.put("FAV_LINEKEY", modelFavorite.getKeyLine() );
                contentValues.put("FAV_ROUTE01", modelFavorite.getRoute01() );
                contentValues.put("FAV_ROUTE02", modelFavorite.getRoute02() );

                // The insert runs only on an open handle; the handle is closed afterwards whether
                // or not the insert ran.
                if( write.isOpen() ) {
                    write.insert("favorite", null, contentValues);
                    Log.i("Info DB", "Favorite salved" );
                }

                write.close();
            }
        } catch (Exception e) {
            Log.i("Info DB", Objects.requireNonNull(e.getMessage() ));
        }
    }

    @Override
    public boolean Update(modelFavorite modelFavorite) {

        // Becomes true once the update has been issued on an open database. This happens even when
        // no row had that id, because the row count returned by update is ignored.
        boolean lRetorno = false;

        try {
            if(tsqLite!=null)
            {
                write = tsqLite.getWritableDatabase();
                ContentValues contentValues = new ContentValues();

                contentValues.put("FAV_STATE", modelFavorite.getEstado() );
                contentValues.put("FAV_CITY", modelFavorite.getCidade() );
                contentValues.put("FAV_LINE", modelFavorite.getLine() );
                contentValues.put("FAV_LINEKEY", modelFavorite.getKeyLine() );
                contentValues.put("FAV_ROUTE01", modelFavorite.getRoute01() );
                contentValues.put("FAV_ROUTE02", modelFavorite.getRoute02() );

                // The id is the only key used. It is bound as a string to the FAV_ID placeholder.
                String[] args = { Long.toString( modelFavorite.getId() ) };

                if( write.isOpen() ) {
                    write.update("favorite", contentValues, "FAV_ID=?", args);
                    Log.i("Info DB", "Favorite updated" );
                    lRetorno = true;
                }

                write.close();
            }
        } catch (Exception e) {
            Log.i("Info DB", Objects.requireNonNull(e.getMessage() ));
        }

        return lRetorno;
    }

    @Override
    public void Delete(modelFavorite modelFavorite) {
        // A null model is ignored without opening the database.
        if(modelFavorite != null)
        {
            try {
                if(tsqLite!=null)
                {
                    write = tsqLite.getWritableDatabase();
                    String[] args = {Long.toString( modelFavorite.getId() )};
                    if( write.isOpen() ) {
                        // Removes only the row whose FAV_ID equals the model's id; the model's
                        // other fields play no part.
                        write.delete("favorite", "FAV_ID=?", args);
                        Log.i("Info DB", "Favorite deleted" );
                    }

                    write.close();
                }
            } catch (Exception e) {
                Log.i("Info DB", Objects.requireNonNull(e.getMessage() ));
            }
        }
    }

    @Override
    public List<modelFavorite> getFavorites(String sEstado, String sCidade, String sLineName) {

        List<modelFavorite> modelFavoriteList = new ArrayList<modelFavorite>();

        // If any argument is null, the method returns the empty list without touching the
        // database.
        if(sEstado != null && sCidade != null && sLineName != null )
        {
            try {

                List<String> queryArgs = new ArrayList<>();
                // 0=0 is always true, so each filter can be appended with "and". An empty argument
                // drops its filter. For example, state "A" with empty city and line gives "...
                // where 0=0 and FAV_STATE=? order by FAV_LINE;" with one bound value.
                String sqlQuery = "select * from favorite where 0=0";
                if(!sEstado.isEmpty()) {
                    sqlQuery = sqlQuery + " and FAV_STATE=?";
                    queryArgs.add(sEstado);
                }

                if(!sCidade.isEmpty()) {
                    sqlQuery = sqlQuery + " and FAV_CITY=?";
                    queryArgs.add(sCidade);
                }

                if(!sLineName.isEmpty()) {
                    sqlQuery = sqlQuery + " and FAV_LINE=?";
                    queryArgs.add(sLineName);
                }

                sqlQuery = sqlQuery + " order by FAV_LINE;";

                SQLiteDatabase read = tsqLite.getReadableDatabase();
                if (read.isOpen()) {
                    // The bound values are passed in the same order in which their placeholders
                    // were appended above.
                    Cursor cursor = read.rawQuery(sqlQuery, queryArgs.toArray(new String[0]));

                    while (cursor.moveToNext()) {
                        modelFavorite modelFavorite = new modelFavorite();

                        // getColumnIndex returns -1 for a column that doesn't exist, and the lint
                        // warning about that is suppressed. Every read column therefore has to
                        // exist in the table.
                        @SuppressLint("Range") long id = cursor.getLong(cursor.getColumnIndex("FAV_ID"));
                        @SuppressLint("Range") String sEstadoTemp = cursor.getString(cursor.getColumnIndex("FAV_STATE"));
                        @SuppressLint("Range") String sCidadeTemp = cursor.getString(cursor.getColumnIndex("FAV_CITY"));
                        @SuppressLint("Range") String sLineNameTemp = cursor.getString(cursor.getColumnIndex("FAV_LINE"));
                        @SuppressLint("Range") String sKeyLine = cursor.getString(cursor.getColumnIndex("FAV_LINEKEY"));
                        @SuppressLint("Range") String sRoute01 = cursor.getString(cursor.getColumnIndex("FAV_ROUTE01"));
                        @SuppressLint("Range") String sRoute02 = cursor.getString(cursor.getColumnIndex("FAV_ROUTE02"));

                        modelFavorite.setId( id );
                        modelFavorite.setEstado( sEstadoTemp );
                        modelFavorite.setCidade( sCidadeTemp );
                        modelFavorite.setLine( sLineNameTemp );
                        modelFavorite.setKeyLine( sKeyLine );
                        modelFavorite.setRoute01( sRoute01 );
                        modelFavorite.setRoute02( sRoute02 );

                        modelFavoriteList.add( modelFavorite );
                    }

                    // The cursor and the database are closed only after every row has been copied;
                    // an exception mid-loop skips both closes.
                    cursor.close();
                    read.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return modelFavoriteList;
    }

    public void getFavoritesDataBaseLocal(final Activity activity, List<modelLine> lines, final adapterLines linesAdapter, final ProgressBar progressBar)
    {
        // All four arguments are required. Otherwise nothing happens, and the spinner stays as it
        // was.
        if(activity != null  && lines != null && linesAdapter != null && progressBar != null)
        {
            try {
                String sState = TStateAndCity.getsState();
                String sCity = TStateAndCity.getsCity();
                // Cleared before the query, so if the query fails the list stays empty.
                lines.clear();

                // The empty line name drops the line filter, which returns every favourite of the
                // current state and city, ordered by line name.
                List<modelFavorite> favorites = getFavorites(sState, sCity, "" );
                if (favorites != null) {
                    for (int i = 0; i < favorites.size(); i++) {

                        modelFavorite favorite = favorites.get(i);
                        modelLine line = new modelLine();

                        line.setKey(favorite.getKeyLine());
                        line.setRoute01(favorite.getRoute01());
                        line.setRoute02(favorite.getRoute02());
                        // Favourite lines are always marked enabled, whatever their state
                        // elsewhere.
                        line.setEnabled(true);
                        line.setName(favorite.getLine());
                        lines.add(line);
                    }
                }

                // The adapter is notified on the calling thread, while the spinner is hidden
                // through runOnUiThread.
                linesAdapter.notifyDataSetChanged();

                setInvisibleProgressBar(activity, progressBar);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private static void setInvisibleProgressBar(Activity activity, ProgressBar progressBar)
    {
        if(activity!=null)
        {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            if( progressBar != null )
                                progressBar.setVisibility(View.INVISIBLE);

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
