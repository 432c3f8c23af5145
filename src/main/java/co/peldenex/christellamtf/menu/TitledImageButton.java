/*
 * Constraint layout that pairs an image with a title, inflated from titled_image, and used as a
 * button by the launcher cards. setTitle and setImage write into the inflated children. setEnabled
 * also toggles an overlay view. All three go through the same id-keyed view cache.
 */
package co.peldenex.christellamtf.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.peldenex.christellamtf.R;

import java.util.HashMap;

public final class TitledImageButton extends ConstraintLayout {
    public HashMap viewCache;

    public TitledImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        FrameLayout.inflate(getContext(), R.layout.titled_image, this);
        TextView textView = (TextView) findCachedView(R.id.titled_image_title);
        // Raises the title in z-order so it is drawn above its sibling views.
        textView.bringToFront();
    }

    // Finds a child view by id and caches it for later lookups.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        View disabledView = findCachedView(R.id.titled_image_disabled);
        // When disabled, the titled_image_disabled overlay shows (0, VISIBLE); when enabled, it is
        // hidden with 4 (INVISIBLE), which keeps its space.
        disabledView.setVisibility(enabled ? 4 : 0);
    }

    /**
     * i is a drawable resource id.
     */
    public final void setImage(int i) {
        ImageView imageView = (ImageView) findCachedView(R.id.titled_image_image);
        imageView.setImageResource(i);
    }

    public final void setTitle(String title) {
        TextView textView = (TextView) findCachedView(R.id.titled_image_title);
        textView.setText(title);
    }
}
