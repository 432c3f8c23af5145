/*
 * Card offering two buttons, Analyse and History, built from view_voice_launcher. The constructor
 * inflates the layout first, then configures each TitledImageButton through findCachedView and
 * attaches a VoiceLauncherClickListener tagged 0 or 1 that receives this view. The onAnalyse and
 * onHistory callbacks are public fields with matching getters and setters, and they start out
 * null.
 */
package co.peldenex.christellamtf.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import co.peldenex.christellamtf.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MyVoiceLauncherView extends CardView {
    public Function0<Unit> onAnalyse;
    public Function0<Unit> onHistory;
    /**
     * Map from id to view, filled by findCachedView; it is null until the first call, which
     * happens inside the constructor.
     */
    public HashMap viewCache;

    public MyVoiceLauncherView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        FrameLayout.inflate(getContext(), R.layout.view_voice_launcher, this);
        ((TitledImageButton) findCachedView(R.id.voice_launcher_analyse)).setTitle("Analyse");
        ((TitledImageButton) findCachedView(R.id.voice_launcher_analyse)).setImage(R.drawable.mouth);
        ((TitledImageButton) findCachedView(R.id.voice_launcher_analyse)).setOnClickListener(new VoiceLauncherClickListener(0, this));
        ((TitledImageButton) findCachedView(R.id.voice_launcher_history)).setTitle("History");
        ((TitledImageButton) findCachedView(R.id.voice_launcher_history)).setImage(R.drawable.ic_graph);
        ((TitledImageButton) findCachedView(R.id.voice_launcher_history)).setOnClickListener(new VoiceLauncherClickListener(1, this));
    }

    // Finds a child view by id and caches it for later lookups.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A stored null reads back the same as a missing key, so an id not found in the layout is
        // searched again on every call rather than remembered.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public final Function0<Unit> getOnAnalyse() {
        return this.onAnalyse;
    }

    public final Function0<Unit> getOnHistory() {
        return this.onHistory;
    }

    public final void setOnAnalyse(Function0<Unit> onAnalyse) {
        this.onAnalyse = onAnalyse;
    }

    public final void setOnHistory(Function0<Unit> onHistory) {
        this.onHistory = onHistory;
    }
}
