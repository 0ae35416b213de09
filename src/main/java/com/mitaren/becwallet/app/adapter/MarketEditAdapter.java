/*
 * Backs an editable, drag-sortable list of market keys of the form "market:pair". The caller's
 * list is kept as originalList and mirrored into displayList, and every delete, move-to-top and
 * drag-drop changes both lists the same way, so the caller's list ends up holding the edited
 * order. setListView connects the adapter, drag support and drop handling to a DragSortListView,
 * and setData replaces the content on the main thread. Row buttons carry their key as a view tag,
 * which tells the shared listeners which entry to change.
 */
package com.mitaren.becwallet.app.adapter;

import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.ToastUtil;
import com.mobeta.android.dslv.DragSortListView;

import java.util.LinkedList;

public class MarketEditAdapter extends BaseAdapter {

    private LinkedList<String> originalList;
    private LinkedList<String> displayList = new LinkedList<>();

    private DragSortListView listView;
    /**
     * setData turns drag support on or off only if a list view is already set, so the order of
     * these two calls matters.
     */
    public void setListView(DragSortListView listView) {

        this.listView = listView;
        this.listView.setAdapter(this);
        this.listView.setDragEnabled(true);
        this.listView.setDropListener(dropListener);
    }

    public void setData(final LinkedList<String> list) {

        // Off the main thread, the call re-posts itself to the main handler and returns, so
        // setData only changes the lists on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {

            ThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setData(list);
                }
            });
        } else {

            displayList.clear();
            this.originalList = list;
            for (String symbol : originalList) {

                displayList.add(symbol);
            }
            if (this.listView != null) {

                if (displayList.size() <= 1) {
                    this.listView.setDragEnabled(false);
                } else {
                    this.listView.setDragEnabled(true);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_market, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            holder.deleteView.setOnClickListener(deleteClickListener);
            holder.topImageView.setOnClickListener(topClickListener);
            holder.dragImageView.setClickable(false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String data = (String) getItem(position);
        // Each key must contain a colon: "ex:btc_usdt" shows market "ex" and token "BTC".
        String[] array = data.split(":");
        holder.marketName.setText(array[0]);
        holder.tokenName.setText(array[1].split("_")[0].toUpperCase());
        // Tags are reset on every bind because the click listeners were attached once, when the
        // row was created, and learn which key to act on only from the tag.
        holder.deleteView.setTag(data);
        holder.topImageView.setTag(data);
        holder.dragImageView.setTag(position);

        return convertView;
    }

    public static class ViewHolder {

        @InjectView(R.id.image_item_edit_delete)
        public ImageView deleteView;

        @InjectView(R.id.text_item_edit_token)
        public TextView tokenName;

        @InjectView(R.id.text_item_edit_market)
        public TextView marketName;

        @InjectView(R.id.image_item_edit_top)
        public ImageView topImageView;

        @InjectView(R.id.image_edit_market_move)
        public ImageView dragImageView;

        public ViewHolder(View view) {

            ButterKnife.inject(this, view);
        }
    }

    private View.OnClickListener topClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With one row there is nothing to reorder; otherwise the tapped key moves to index 0
            // in both lists.
            if (displayList.size() > 1) {
                String key = (String) v.getTag();
                originalList.remove(key);
                originalList.add(0, key);
                displayList.remove(key);
                displayList.add(0, key);
                notifyDataSetChanged();
            }
        }
    };

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {

            // Works by index in displayList and relies on both lists having the same order. For
            // example, drop(0, 2) on [a, b, c] removes a to give [b, c], then inserts it at 2 for
            // [b, c, a].
            String key = displayList.get(from);
            originalList.remove(key);
            originalList.add(to, key);
            displayList.remove(key);
            displayList.add(to, key);
            notifyDataSetChanged();
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String key = (String) v.getTag();
            if (!TextUtils.isEmpty(key)) {
                // The last remaining entry cannot be deleted; a toast explains this instead.
                if (getCount() <= 1) {
                    ToastUtil.showToast(R.string.market_edit_del_warn);
                } else {
                    originalList.remove(key);
                    displayList.remove(key);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
