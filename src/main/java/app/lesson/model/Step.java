/*
 * Holds one lesson step parsed by Gson: a possibly null intro track, then its phrase tracks.
 */
package app.lesson.model;

import com.google.gson.annotations.SerializedName;

public class Step {
    @SerializedName("intro")
    public MediaTrack intro;

    @SerializedName("phrases")
    public MediaTrack[] phrases;
}
