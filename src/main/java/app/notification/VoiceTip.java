/*
 * Holds one tip as an immutable title and description, both rejected as null at construction, with
 * equality, hashing and text form all built from those two fields, so two tips match only when
 * both strings match.
 */
package app.notification;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceTip {
    public final String description;
    public final String title;

    public VoiceTip(String title, String description) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        this.title = title;
        this.description = description;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VoiceTip) {
                VoiceTip voiceTip = (VoiceTip) obj;
                return Intrinsics.areEqual(this.title, voiceTip.title) && Intrinsics.areEqual(this.description, voiceTip.description);
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the two string hashes as title hash times 31 plus description hash, and a null
     * field counts as 0.
     */
    public int hashCode() {
        String str = this.title;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.description;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("VoiceTip(title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(")");
        return builder.toString();
    }
}
