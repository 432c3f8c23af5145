package app.lesson;

import app.lesson.model.Lesson;

import com.google.gson.annotations.SerializedName;

/**
 * JSON shape of a lesson resource. LessonLoader.loadLesson requires lesson, sample and practices
 * to be present.
 */
public class LessonData {
    @SerializedName("version")
    public int version;
    @SerializedName("path")
    public String path;
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public String price;
    @SerializedName("iapid")
    public String iapId;
    @SerializedName("lesson")
    public Lesson lesson;
    @SerializedName("sample")
    public Lesson sample;
    @SerializedName("practices")
    public Lesson [] practices;
}
