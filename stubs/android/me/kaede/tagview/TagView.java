package me.kaede.tagview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import bec.wallet.app.R;

/**
 * Stand-in for TagView (me.kaede.tagview, a UI library no registry here serves): lays its tags out
 * in rows that wrap, each from layout tagview_item (TextView tv_tag_item_contain), and reports
 * taps with the tag's current position.
 */
public class TagView extends RelativeLayout {
    private final List<f> tags = new ArrayList<>();
    private c_2 clickListener;
    private final int spacing;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public List<f> getTags() {
        return tags;
    }

    public void setOnTagClickListener(c_2 listener) {
        this.clickListener = listener;
    }

    /** addTag */
    public void a(f tag) {
        tags.add(tag);
        addView(createItem(tag));
    }

    /** addTags */
    public void a(String[] texts) {
        for (String text : texts) {
            a(new f(text));
        }
    }

    /** addTags */
    public void a(List<f> list) {
        for (f tag : list) {
            a(tag);
        }
    }

    /** remove */
    public void a(int position) {
        if (position >= 0 && position < tags.size()) {
            tags.remove(position);
            removeViewAt(position);
        }
    }

    private View createItem(final f tag) {
        final View item = LayoutInflater.from(getContext()).inflate(R.layout.tagview_item, this, false);
        final TextView text = (TextView) item.findViewById(R.id.tv_tag_item_contain);
        text.setText(tag.b);
        text.setTextColor(tag.c);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.d);
        if (tag.n != null) {
            item.setBackground(tag.n.getConstantState() != null ? tag.n.getConstantState().newDrawable() : tag.n);
        } else {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(tag.f));
            states.addState(new int[0], new ColorDrawable(tag.e));
            item.setBackground(states);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.a(tags.indexOf(tag), tag, item, text);
                }
            }
        });
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int right = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
