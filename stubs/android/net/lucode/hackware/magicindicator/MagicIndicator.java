package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Stand-in for MagicIndicator (a UI library no registry here serves): a frame that shows one
 * navigator view and hands page selections on to it.
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setting the same navigator again rebuilds it here, and the new one gets
     * notifyDataSetChanged. MagicIndicator's own setNavigator instead returns early for the same
     * navigator, tells the old one it is detached and the new one it is attached.
     */
    public void setNavigator(IPagerNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(-1, -1));
        }
        navigator.notifyDataSetChanged();
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    /**
     * Only selection reaches the navigator here. MagicIndicator also forwards onPageScrolled and
     * onPageScrollStateChanged, which this class lacks.
     */
    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
