/*
 * Card view that inflates view_intro_launcher into itself when constructed and adds no behaviour
 * beyond the layout it holds.
 */
package co.peldenex.christellamtf.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import co.peldenex.christellamtf.R;

public final class IntroLauncherView extends CardView {

    public IntroLauncherView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        FrameLayout.inflate(getContext(), R.layout.view_intro_launcher, this);
    }
}
