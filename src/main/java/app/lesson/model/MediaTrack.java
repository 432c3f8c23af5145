package app.lesson.model;

import h.b.c.e0.b;

/**
 * An audio clip, video and text. Each MediaTrack has a [progress] index.
 */
public class MediaTrack {
    /**
     * Every track in a lesson gets a sequential progress value from
     * Lesson.assignProgressIndexes().
     */
    @b("audio")
    public String audio;

    @b("video")
    public String video;

    @b("text")
    public String text;

    /**
     * This is added by the app, after parsing. It is NOT in the JSON file
     */
    public int progress;
}
