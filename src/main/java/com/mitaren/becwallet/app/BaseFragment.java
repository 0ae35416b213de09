/*
 * Base for fragments. It logs lifecycle steps with the class name and hash. It injects views in
 * onViewCreated, after optional top padding on API 19 and up. Pager code can call onPageShown to
 * log that a page became visible.
 */
package com.mitaren.becwallet.app;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.mitaren.becwallet.app.log.AppLogger;

public class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Padding runs before injection, on API 19 and up, and only when a subclass returns true
        // from shouldApplyPadding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && shouldApplyPadding()) {
            applyPadding(view);
        }
        // 绑定View视图注入
        ButterKnife.inject(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Logs with no message. onPageShown calls it, and subclasses may too.
     */
    public void reportLifecycle() {
        AppLogger.debug();
    }

    /**
     * Called when this fragment's page becomes the shown one in a pager.
     */
    public void onPageShown() {
        // Nothing in this class calls it, so the pager or its adapter must.
        reportLifecycle();
    }

    protected boolean shouldApplyPadding() {
        return false;
    }

    /**
     * Empty by default. Subclasses override it together with shouldApplyPadding.
     */
    protected void applyPadding(View view) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }
}
