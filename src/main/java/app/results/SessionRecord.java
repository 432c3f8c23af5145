package app.results;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Date;

public class SessionRecord {
    @SerializedName("date")
    public Date date;
    @SerializedName("reading")
    public Tally reading;
    @SerializedName("speaking")
    public Tally speaking;
    /**
     * The key keeps this spelling; changing it stops saved files from filling this field.
     */
    @SerializedName("questionaire")
    public int [] questionnaire;

    public SessionRecord() {
        reading = new Tally();
        speaking = new Tally();
        questionnaire = new int[10];
    }

    /**
     * The copy takes the current time as its date, not the source's; another.questionnaire must be
     * non-null.
     */
    public SessionRecord(SessionRecord another) {
        date = new Date();
        reading = new Tally(another.reading);
        speaking = new Tally(another.speaking);
        questionnaire = Arrays.copyOf(another.questionnaire, another.questionnaire.length);
    }

}
