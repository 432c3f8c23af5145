package app.lesson;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.lesson.model.Lesson;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;

public class LessonLoader {

    public static LessonData [] lessons;

    public static LessonData loadLesson(Context context, String lessonAssetName){

        String resName = "";
        int resId = getRawResourceId(context, lessonAssetName);

        try (InputStream resourceReader = context.getResources().openRawResource(resId) ) {
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            try {
                int c = 0;

                while ((c = resourceReader.read()) != -1) {
                    writer.write(c);
                }
                // Decodes with the platform default charset, which is UTF-8 on Android.
                resName = writer.toString();
            } catch (IOException ignored) {
            }
        } catch (Exception e) {
            // Missing or unreadable resource: continue with empty text
        }

        Gson gson = new Gson();
        LessonData loaded = gson.fromJson(resName, LessonData.class);
        // These calls need the resource to exist and hold lesson, sample and practices; with empty
        // text Gson yields null and this throws.
        loaded.lesson.assignProgressIndexes();
        loaded.sample.assignProgressIndexes();



        for(Lesson prac : loaded.practices)
            prac.assignProgressIndexes();

        return loaded;
    }

    public static int getRawResourceId(Context context, String key) {

        String hashtext = "";
        try {

            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");

            // digest() method is called to calculate message digest
            //  of an input digest() return array of byte
            md.update(key.getBytes(), 0, key.length());
            byte[] messageDigest = md.digest();

            // Convert byte array into signum representation
            BigInteger no = new BigInteger(1, messageDigest);

            // Convert message digest into hex value
            hashtext = no.toString(16);
            // BigInteger drops leading zeros, so pad back to the full 32 hex digits; a digest
            // starting with byte 00 gives 30 before padding.
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }
        }

        // For specifying wrong message digest algorithms
        catch (NoSuchAlgorithmException e) {
        }

        // Resource names must start with a letter, hence the prefix. getIdentifier returns 0 when
        // no such raw resource exists.
        String createdTagId = "r" + hashtext;
        int resId = context.getResources().getIdentifier(createdTagId, "raw", context.getPackageName());

        Log.i("CMTF", "Hash " + key + " = " + createdTagId + " = " + resId );
        return resId;
    }

    public static Uri getResourceUri(Context context, String lesson){
        int resId = LessonLoader.getRawResourceId(context, lesson);
        // With an unknown lesson this builds a URI with id 0.
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }
}
