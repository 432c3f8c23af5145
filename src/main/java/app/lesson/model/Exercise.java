/*
 * Holds one exercise parsed from lesson JSON by Gson: a name, title, intro and outro tracks (each
 * may be null, as Lesson checks), and ordered steps.
 */
package app.lesson.model;

import com.google.gson.annotations.SerializedName;

public class Exercise {
    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public MediaTrack title;

    @SerializedName("intro")
    public MediaTrack intro;

    @SerializedName("steps")
    public Step[] steps;

    @SerializedName("outro")
    public MediaTrack outro;
}
