package app.lesson.model;

import h.b.c.e0.b;

/**
 * title, intro and outro may be null and are skipped when numbering; steps may not.
 */
public class Exercise {
    @b("name")
    public String name;

    @b("title")
    public MediaTrack title;

    @b("intro")
    public MediaTrack intro;

    @b("steps")
    public Step[] steps;

    @b("outro")
    public MediaTrack outro;
}
