package app.results;

import com.google.gson.annotations.SerializedName;

/**
 * JSON-mapped counts. When adding a field, also copy it in the copy constructor below.
 */
public class Tally {
    @SerializedName("average")
    public int average;
    @SerializedName("male")
    public int male;
    @SerializedName("neutral")
    public int neutral;
    @SerializedName("female")
    public int female;

    public Tally() {
    }

    public Tally(Tally another) {
        average = another.average;
        male = another.male;
        neutral = another.neutral;
        female = another.female;
    }
}
