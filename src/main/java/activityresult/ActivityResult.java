/*
 * Carries an activity's result code and optional Intent across a Parcel. writeToParcel writes the
 * code, then a 0/1 presence flag, then the Intent only when it is present. The Parcel constructor
 * reads these back in that same order. The static CREATOR, a ResultCreator, is the factory that
 * Parcel machinery calls to rebuild single instances and arrays.
 */
package activityresult;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({ "BanParcelableUsage" })
public final class ActivityResult implements Parcelable {

    public final Intent data;
    public final int resultCode;
    public static final Parcelable.Creator<ActivityResult> CREATOR;

    public static final class ResultCreator implements Parcelable.Creator {

        public ResultCreator() {
            super();
        }

        public Object createFromParcel(Parcel source) {
            return new ActivityResult(source);
        }

        public Object[] newArray(int size) {
            return new ActivityResult[size];
        }
    }

    public ActivityResult(Parcel in) {
        super();
        this.resultCode = in.readInt();
        // A zero flag means writeToParcel saw a null Intent and wrote nothing after the flag, so
        // the Intent creator must not be called.
        this.data = in.readInt() == 0
                ? null : Intent.CREATOR.createFromParcel(in);
    }

    public ActivityResult(int resultCode, Intent data) {
        super();
        this.resultCode = resultCode;
        this.data = data;
    }


    public String toString() {
        String resultCode;
        // The codes -1 and 0 print by name; any other code, for example 5, prints as "5".
        switch (this.resultCode) {
            case -1:
                resultCode = "RESULT_OK";
                break;
            case 0:
                resultCode = "RESULT_CANCELED";
                break;
            default:
                resultCode = String.valueOf(this.resultCode);
        }

        return "ActivityResult{resultCode=" + resultCode
                + ", data=" + this.data + '}';
    }


    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.resultCode);
        // The flag has to come before the Intent so that the reader knows whether Intent bytes
        // follow.
        out.writeInt(this.data == null ? 0 : 1);
        Intent intent = this.data;
        if (intent != null) {
            intent.writeToParcel(out, flags);
        }

    }


    public int describeContents() {
        return 0;
    }

    static {
        CREATOR = (new ResultCreator());
    }
}
