/*
 * Stateless helpers for formatting and small conversions: GPS rounding, reformatting timestamps,
 * cutting captions, reading the app version, turning a time into minutes, naming the weekday,
 * formatting prices as Brazilian reais, and writing bytes to the app's private files folder. Most
 * methods catch their own exceptions and return a neutral value ("", 0 or false) instead of
 * throwing. getMinutesToStringTime reads the "HH:mm:ss (dd/MM/yyyy)" text that
 * formatISO8601toDateFormat produces.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TMicellaneas {

    /**
     * Keeps at most six decimal places and drops trailing zeros. For example, -23.55051999 becomes
     * -23.55052. The text is written with a dot whatever the device language, so parseDouble
     * reads it back.
     */
    public double roundGPSDecimals(double geo_location) {
        DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String result = df.format(geo_location);
        return Double.parseDouble(result);
    }

    /**
     * Reads text of the form yyyy-MM-ddTHH:mm:ss followed by a literal Z and rewrites it as
     * "HH:mm:ss (dd/MM/yyyy)". Because Z is matched as a plain letter, the time is read in the
     * default time zone, with no UTC shift. Empty or unparsable input gives "". date_time must not
     * be null, since isEmpty is called outside the try.
     */
    public String formatISO8601toDateFormat(String date_time){
        String result = "";
        if (!date_time.isEmpty()) {
            try {
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                Date date = formatter1.parse(date_time);
                if (date != null) {
                    SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss (dd/MM/yyyy)",Locale.ENGLISH);
                    result = formatter2.format(date);
                }
            }catch(ParseException e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Cuts text to at most TConstants._MAX_LENGTH_CAPTION characters; shorter text is returned
     * unchanged, and null becomes "".
     */
    public String SubstringMaxLength(String text){
        String result = "";
        try{
            if(text != null){
                if(text.length() > TConstants._MAX_LENGTH_CAPTION){
                    text = text.substring(0, TConstants._MAX_LENGTH_CAPTION);
                }
            }else{
                text = "";
            }
            result = text;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the installed package's versionName, or "" when context is null or the package can't
     * be found.
     */
    public String getVersion(Context context) {
        String version = "";
        if(context != null){
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Takes the first two characters of the first two ':' fields. For example, "14:35:20 (…)"
     * splits into "14", "35" and "20 (…)", giving 14*60+35 = 875. Empty, null or malformed input
     * is caught and returns 0.
     */
    public int getMinutesToStringTime(String time){
        int minutes = 0;
        try{
            if(!time.isEmpty()){
                // Expects a time such as "HH:mm:ss (dd/MM/yyyy)"
                String[] timeParts = time.split(":");
                String hours_token = timeParts[0].substring(0,2);
                int hours = Integer.parseInt(hours_token);
                String minutes_token = timeParts[1].substring(0,2);
                int minute = Integer.parseInt(minutes_token);
                minutes = hours * 60 + minute;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Full English weekday name, such as "Monday", for the current time in the device's default
     * time zone.
     */
    public String getDayOfWeek() {
        String day = "";
        try{
                Date date = Calendar.getInstance().getTime();
                DateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                day = dateFormat.format(date.getTime());
        }catch(Exception e){
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Formats with the Brazilian real currency style, with a comma as the decimal separator; for
     * example, 3.5 becomes R$ 3,50.
     */
    public String FormatValue(double price){
        String result = "";
        try{
            Locale ptBr = new Locale("pt", "BR");
            result = NumberFormat.getCurrencyInstance(ptBr).format(price);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes bytes to the named file in the app's internal files folder, replacing any file with
     * that name. It returns true only once the write and close have both finished. A null
     * activity, null bytes, or a null or empty name returns false with nothing written.
     */
    public boolean saveByteToFile(Activity activity, byte[] bytes, String filename) throws IOException {
        boolean result = false;
        try{
            if(activity != null){
                if(bytes != null){
                    if(filename != null) {
                        if (!filename.isEmpty()) {
                            String path = activity.getFilesDir().getAbsolutePath() + File.separator + filename;
                            File file = new File(path);
                            OutputStream outStream = new FileOutputStream(file);
                            // The finally closes the stream even when write fails; the exception
                            // then reaches the outer catch, and the result stays false.
                            try {
                                outStream.write(bytes);
                            } finally {
                                outStream.close();
                            }
                            result = true;
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
