/*
 * Describes the navigation from the menu to the lesson screen. It names the action by its resource
 * id and packs the stage, sample, resume, lesson and practice values into a Bundle. The
 * destination must read them back under the same key names. Equality, hashing and toString all use
 * the same five fields, so two directions with equal values compare equal and hash alike.
 */
package app.purchase.menu;

import android.os.Bundle;

import co.peldenex.christellamtf.R;

import androidx.navigation.NavDirections;

public final class ActionMenuToLesson implements NavDirections {
    public final int stage;
    public final boolean isSample;
    public final boolean resume;
    public final boolean isLesson;
    public final int practiceNum;

    public ActionMenuToLesson(int stage, boolean isSample, boolean resume, boolean isLesson, int practiceNum) {
        this.stage = stage;
        this.isSample = isSample;
        this.resume = resume;
        this.isLesson = isLesson;
        this.practiceNum = practiceNum;
    }

    @Override
    public int getActionId() {
        return R.id.action_menu_to_lesson;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle;
        // A new Bundle is built on every call, so no caller shares or changes another's arguments.
        Bundle result = new Bundle();
        bundle = result;
        int stage = this.stage;
        bundle.putInt("stage", stage);
        boolean isSample = this.isSample;
        bundle.putBoolean("isSample", isSample);
        boolean resume = this.resume;
        bundle.putBoolean("resume", resume);
        boolean isLesson = this.isLesson;
        bundle.putBoolean("isLesson", isLesson);
        int practiceNum = this.practiceNum;
        bundle.putInt("practiceNum", practiceNum);
        return result;
    }

    /**
     * Defaults are stage 0, not a sample, no resume, isLesson true and practice 0.
     */
    public ActionMenuToLesson() {
        this(0, false, false, true, 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionMenuToLesson)) {
            return false;
        }
        // All five fields must match; a subclass instance can still pass the instanceof check.
        if (!(this.stage == ((ActionMenuToLesson) other).stage && this.isSample == ((ActionMenuToLesson) other).isSample && this.resume == ((ActionMenuToLesson) other).resume && this.isLesson == ((ActionMenuToLesson) other).isLesson && this.practiceNum == ((ActionMenuToLesson) other).practiceNum)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, and large values wrap on int
        // overflow. For example, stage 1, isSample false, resume true, isLesson true and
        // practiceNum 2 gives 31, then 961, then 29822, and finally 29823*31+2 = 924515.
        int result = this.stage * 31;
        result = (result + (this.isSample ? 1 : 0)) * 31;
        result = (result + (this.resume ? 1 : 0)) * 31;
        return ((result + (this.isLesson ? 1 : 0)) * 31) + this.practiceNum;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActionMenuToLesson(stage=");
        sb.append(this.stage);
        sb.append(", isSample=");
        sb.append(this.isSample);
        sb.append(", resume=");
        sb.append(this.resume);
        sb.append(", isLesson=");
        sb.append(this.isLesson);
        sb.append(", practiceNum=");
        sb.append(this.practiceNum);
        sb.append(")");
        return sb.toString();
    }
}
