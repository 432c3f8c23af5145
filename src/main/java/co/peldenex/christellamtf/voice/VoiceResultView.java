/*
 * Inflates its result layout directly into itself and offers a lazily built cache of child views,
 * looked up by id.
 */
package co.peldenex.christellamtf.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.peldenex.christellamtf.R;

import java.util.HashMap;

public final class VoiceResultView extends ConstraintLayout {
    public HashMap viewCache;

    public VoiceResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated views its own children, so findViewById on it
        // finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_voice_result, this, true);
    }

    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A missing id is stored as null and reads as a miss, so the lookup is repeated on later
        // calls.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
