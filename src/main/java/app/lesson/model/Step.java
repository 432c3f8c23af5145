package app.lesson.model;

import h.b.c.e0.b;

/**
 * intro may be null; phrases must be non-null, though it may be empty.
 */
public class Step {
    @b("intro")
    public MediaTrack intro;

    @b("phrases")
    public MediaTrack[] phrases;
}
