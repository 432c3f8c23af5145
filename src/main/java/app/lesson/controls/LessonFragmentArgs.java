/*
 * Immutable navigation arguments for the lesson screen: stage, sample flag, resume flag,
 * lesson-or-practice flag and practice number. fromBundle reads each key separately and falls back
 * to the same defaults as the no-argument constructor. As a result, an empty bundle yields a value
 * equal to new LessonFragmentArgs(). equals, hashCode and toString all cover the same five fields.
 */
package app.lesson.controls;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class LessonFragmentArgs implements NavArgs {
  public final int stage;
  public final boolean isSample;
  public final boolean resume;
  public final boolean isLesson;
  public final int practiceNum;

  /**
   * Defaults: stage 0, not a sample, not resuming, a lesson rather than practice, practice number
   * 0.
   */
  public LessonFragmentArgs() {
    this.stage = 0;
    this.isSample = false;
    this.resume = false;
    this.isLesson = true;
    this.practiceNum = 0;
  }

  public LessonFragmentArgs(int stage, boolean isSample, boolean resume, boolean isLesson, int practiceNum) {
    this.stage = stage;
    this.isSample = isSample;
    this.resume = resume;
    this.isLesson = isLesson;
    this.practiceNum = practiceNum;
  }

  /**
   * Each key is optional and read on its own. A bundle holding only "stage"=4 gives stage 4 with
   * every other field at its default. A null bundle throws when the class loader is set.
   */
  public static final LessonFragmentArgs fromBundle(Bundle bundle) {
    bundle.setClassLoader(LessonFragmentArgs.class.getClassLoader());
    int stage;
    if (bundle.containsKey("stage")) {
      stage = bundle.getInt("stage");
    } else {
      stage = 0;
    }

    boolean isSample;
    if (bundle.containsKey("isSample")) {
      isSample = bundle.getBoolean("isSample");
    } else {
      isSample = false;
    }

    boolean resume;
    if (bundle.containsKey("resume")) {
      resume = bundle.getBoolean("resume");
    } else {
      resume = false;
    }

    boolean isLesson;
    if (bundle.containsKey("isLesson")) {
      isLesson = bundle.getBoolean("isLesson");
    } else {
      isLesson = true;
    }

    int practiceNum;
    if (bundle.containsKey("practiceNum")) {
      practiceNum = bundle.getInt("practiceNum");
    } else {
      practiceNum = 0;
    }

    return new LessonFragmentArgs(stage, isSample, resume, isLesson, practiceNum);
  }

  /**
   * Same instance is equal at once. Otherwise the other object must be this type with all five
   * fields matching.
   */
  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof LessonFragmentArgs) {
        LessonFragmentArgs other = (LessonFragmentArgs) o;
        if (stage == other.stage && isSample == other.isSample && resume == other.resume
            && isLesson == other.isLesson && practiceNum == other.practiceNum) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 31-based fold over the fields in declaration order, with true as 1 and false as 0. For stage
    // 2, sample true, resume false, lesson true and practice 3: 2·31+1=63, 63·31+0=1953,
    // 1953·31+1=60544, 60544·31+3=1876867. Large stages wrap around as int arithmetic.
    int result = stage * 31 + (isSample ? 1 : 0);
    result = result * 31 + (resume ? 1 : 0);
    result = result * 31 + (isLesson ? 1 : 0);
    return result * 31 + practiceNum;
  }

  @Override
  public String toString() {
    return "LessonFragmentArgs(stage=" + stage + ", isSample=" + isSample + ", resume=" + resume
        + ", isLesson=" + isLesson + ", practiceNum=" + practiceNum + ")";
  }
}
