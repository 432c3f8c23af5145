package app.results;

import android.util.Log;

import co.peldenex.voicelib.voicebuffer.VoiceBuffer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shared single instance; tally and records are public and mutable, and records is what
 * loadResults replaces and saveResults writes.
 */
public class ResultsStore {
    public static final ResultsStore INSTANCE = new ResultsStore();
    public SessionRecord tally = new SessionRecord();
    public List<SessionRecord> records = new ArrayList<>();
    public static boolean saved = false;
    public VoiceBuffer voiceBuffer;
    public VoiceBuffer backupVoiceBuffer;

    public static String formatDate(Date date){
        String dateFormat = "dd-MM-yy_HH:mm";
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone and locale.
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        String dateStr = df.format(date);

        String msg = "AudioFile - " + date.toString() + " = " + dateStr;

        Log.i("CMTF", msg);
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.log(msg);

        return dateStr;
    }

    public void loadResults(String resultsPath)
    {
        File resultsFile = new File(resultsPath);
        StringBuilder fileContents = new StringBuilder();

        // A read failure part-way leaves the text read so far, which is still parsed below.
        try( BufferedReader br = new BufferedReader( new FileReader( resultsFile ) ) ) {
            for(String line; (line = br.readLine()) != null; ) {
                fileContents.append(line).append('\n');
            }
        } catch( FileNotFoundException e ) {
            String msg = "Results file not found";
            Log.i("CMTF",  msg);

            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.log(msg);

        } catch( Exception e ) {
            String localizedMessage = e.getLocalizedMessage();
            Log.e("CMTF", localizedMessage);
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(e);

        }

        Gson gson = new Gson();
        try {
            SessionRecord[] loadedRecords = gson.fromJson(fileContents.toString(), SessionRecord[].class);

            // Gson returns null for empty input, so a missing or empty file keeps the current records
            // instead of clearing them.
            if(loadedRecords != null){
                records.clear();
                Collections.addAll(records, loadedRecords);
            }
        } catch( JsonParseException e ) {
            // A file cut short or malformed keeps the current records too.
            Log.e("CMTF", "Results file unreadable, " + e.getLocalizedMessage());
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(e);
        }
    }

    public void saveResults(String filePath)
    {
        String jsonString;
        Gson gson = new Gson();
        try {
            jsonString = gson.toJson(records);
        }catch( OutOfMemoryError outOfMemory) {
            // Too many records, so we'll delete the first 10%
            String msg = "Results - " + records.size();
            Log.e("CMTF", msg);
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(new Exception(msg));

            // Drops the oldest tenth from the front before one retry: 250 records lose 25; under
            // 10 records nothing is removed.
            int count = records.size()/10;
            for(int i = 0; i < count; ++i)
                records.remove(0);

            jsonString = gson.toJson(records);
        }catch( Exception e ) {
            String localizedMessage = e.getLocalizedMessage();
            Log.e("CMTF", localizedMessage);
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(e);
            // The file is still written below, with empty content.
            jsonString = "";
        }

        try( FileWriter writer = new FileWriter(filePath) ) {
            writer.write(jsonString);
        }catch( Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            Log.e("CMTF", localizedMessage);
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(e);
        }
    }
}
