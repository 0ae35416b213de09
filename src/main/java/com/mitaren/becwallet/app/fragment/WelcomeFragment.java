/*
 * Builds one page of a three-page welcome screen, picking background, title, subtitle and
 * indicator dots by the page number stored beforehand. The owner calls setPage and, for the last
 * page, setEnterClickListener before the view is created, since onCreateView reads both fields
 * only once when it inflates the layout. Pages 0 and 1 hide the enter text and highlight their own
 * dot. Page 2 shows the enter text, wires the listener to it and hides all three dots.
 */
package com.mitaren.becwallet.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.BaseFragment;

public class WelcomeFragment extends BaseFragment {
    /**
     * Expected range is 0 to 2; any other value matches no case, so the inflated layout keeps its
     * XML defaults.
     */
    private int page;
    private View.OnClickListener enterClickListener;

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Only page 2 uses this listener; it must be set before onCreateView runs, because it is
     * attached there and not re-applied later.
     */
    public void setEnterClickListener(View.OnClickListener enterClickListener) {
        this.enterClickListener = enterClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);

        TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        TextView txtSubtitle = (TextView) rootView.findViewById(R.id.txtSubtitle);
        View viewIndicator0 = rootView.findViewById(R.id.view0);
        View viewIndicator1 = rootView.findViewById(R.id.view1);
        View viewIndicator2 = rootView.findViewById(R.id.view2);
        TextView enterTextView = (TextView) rootView.findViewById(R.id.txtEnter);

        // For example, page 1 gives background page_2, title and subtitle 1, dot 0 grey and dot 1
        // white; dot 2 is made visible but its background stays as the layout defines it.
        switch(page) {
            case 0:
                rootView.setBackgroundResource(R.drawable.page_1);
                enterTextView.setVisibility(View.INVISIBLE);
                txtTitle.setText(R.string.welcome_title_0);
                txtSubtitle.setText(R.string.subtitle_0);
                viewIndicator0.setVisibility(View.VISIBLE);
                viewIndicator0.setBackgroundResource(R.drawable.welcome_indicator_white);
                viewIndicator1.setVisibility(View.VISIBLE);
                viewIndicator1.setBackgroundResource(R.drawable.welcome_indicator_grey);
                viewIndicator2.setVisibility(View.VISIBLE);
                break;
            case 1:
                rootView.setBackgroundResource(R.drawable.page_2);
                enterTextView.setVisibility(View.INVISIBLE);
                txtTitle.setText(R.string.welcome_title_1);
                txtSubtitle.setText(R.string.subtitle_1);
                viewIndicator0.setVisibility(View.VISIBLE);
                viewIndicator0.setBackgroundResource(R.drawable.welcome_indicator_grey);
                viewIndicator1.setVisibility(View.VISIBLE);
                viewIndicator1.setBackgroundResource(R.drawable.welcome_indicator_white);
                viewIndicator2.setVisibility(View.VISIBLE);
                break;
            case 2:
                rootView.setBackgroundResource(R.drawable.page_3);
                enterTextView.setVisibility(View.VISIBLE);
                txtTitle.setText(R.string.welcome_title_2);
                txtSubtitle.setText(R.string.subtitle_2);
                // If no listener was set, null is passed and tapping the enter text does nothing.
                enterTextView.setOnClickListener(enterClickListener);
                viewIndicator0.setVisibility(View.INVISIBLE);
                viewIndicator1.setVisibility(View.INVISIBLE);
                viewIndicator2.setVisibility(View.INVISIBLE);
                break;
        }

        return rootView;
    }
}
