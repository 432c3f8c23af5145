package app.lesson.model;

import com.google.gson.annotations.SerializedName;

/**
 * An audio clip, video and text. Each MediaTrack has a [progress] index.
 */
public class MediaTrack {
    /**
     * Every track in a lesson gets a sequential progress value from
     * Lesson.assignProgressIndexes().
     */
    @SerializedName("audio")
    public String audio;

    @SerializedName("video")
    public String video;

    @SerializedName("text")
    public String text;

    /**
     * This is added by the app, after parsing. It is NOT in the JSON file
     */
    public int progress;
}
