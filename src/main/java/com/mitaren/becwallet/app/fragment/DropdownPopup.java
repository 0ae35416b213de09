/*
 * Shows a list of caller-supplied items in a focusable popup window backed by a RecyclerView, and
 * reports the position of the tapped row to a listener before dismissing itself. A caller builds
 * the popup, passes items through setItems, registers a listener and then shows it. The inner
 * adapter reads its own copy of the item array, picks one row layout for the whole list from the
 * first item, and binds text, icon and highlight per row. Items are abstract descriptors whose
 * getters default to zero, null or false, so subclasses override only what they supply.
 */
package com.mitaren.becwallet.app.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;

import java.util.Arrays;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class DropdownPopup extends PopupWindow {
	private Context context;
	private OnItemSelectedListener itemListener = null;
	private RecyclerView recyclerView;
	private DropdownAdapter adapter;

	public DropdownPopup(Context context) {
		super(context);

		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.popup_dropdown_list, null, false);
		recyclerView = root.findViewById(R.id.popup_dropdown_list);
	    adapter = new DropdownAdapter();

		setContentView(root);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background drawable is set so that, together with the outside-touchable flag below, a
		// touch outside the window can dismiss it.
		setBackgroundDrawable(new ColorDrawable());

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
	}

	public void setItems(DropdownItem[] items) {
    	// Copies the array so later reassignments in the caller's array do not reach the adapter,
    	// then redraws the whole list.
    	adapter.items = Arrays.copyOf(items, items.length);
    	adapter.notifyDataSetChanged();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.itemListener = listener;
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	private class DropdownViewHolder extends RecyclerView.ViewHolder
	 implements View.OnClickListener {
		private ImageView icon;
		private TextView text;
		/**
		 * Colours from the inflated layout, kept so onBindViewHolder can restore them when a row
		 * is reused for an item that is not current.
		 */
		private ColorStateList textColors;

		public DropdownViewHolder(View itemView) {
			super(itemView);

			this.icon = itemView.findViewById(R.id.dropdown_item_icon);
			this.text = itemView.findViewById(R.id.dropdown_item_txt);
			this.textColors = text.getTextColors();
		}

		@Override
		public void onClick(View v) {
			if (itemListener != null)	{
				// The adapter position is the index into the item array, which callers use to look
				// up their own data; the popup is dismissed whether or not a listener is set.
				itemListener.onItemSelected(getAdapterPosition());
			}
			dismiss();
		}
	} //class DropdownViewHolder extends RecyclerView.ViewHolder

	private class DropdownAdapter extends RecyclerView.Adapter<DropdownViewHolder> {
		private DropdownItem[] items;

		@Override
		public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The first item alone decides the layout for every row: with no icon resource (0) all
			// rows use the large layout, otherwise the small one. For example, wallet items return
			// 0 and get the large layout, while the add-menu items return drawables and get the
			// small one.
			final DropdownItem sampleItem = items[0];
			int item_layout = (sampleItem.getIconRes() == 0)
			 ? R.layout.popup_dropdown_item_large
			 : R.layout.popup_dropdown_item_small;
			LayoutInflater inflater = LayoutInflater.from(context);
			View sample = inflater.inflate(item_layout, parent, false);
			return new DropdownViewHolder(sample);
		}

		@Override
		public void onBindViewHolder(DropdownViewHolder holder, int position) {
			// A string resource takes precedence over a title; with neither, the text view keeps
			// its current text.
			int textRes = items[position].getTextRes();
			if (textRes != 0) {
				holder.text.setText(textRes);
			} else {
				String title = items[position].getTitle();
				if (!TextUtils.isEmpty(title))
					holder.text.setText(title);
			}

			int iconRes = items[position].getIconRes();
			String iconPath = items[position].getIconPath();
			// A non-empty icon path is loaded as a circle-cropped image; otherwise the resource
			// icon is used, and the launcher icon replaces a resource of 0.
			if (!TextUtils.isEmpty(iconPath)) {
				Glide.with(App.getInstance()).load(iconPath).apply(RequestOptions.circleCropTransform()).into(holder.icon);
			} else {
				if (iconRes == 0) iconRes = R.mipmap.ic_launcher;
				Glide.with(App.getInstance()).load(iconRes).into(holder.icon);
			}
			holder.itemView.setOnClickListener(holder);

			// A reused row gets the layout's colour back unless its new item is the current one.
			if (items[position].isCurrent()) {
				holder.text.setTextColor(App.getInstance().getResources().getColor(R.color.brightBlue));
			} else {
				holder.text.setTextColor(holder.textColors);
			}
		}

		@Override
		public int getItemCount() {
			return items.length;
		}
	} //class DropdownAdapter

	/**
	 * Defaults mean "not supplied": 0 for resources, null for strings and false for the current
	 * flag.
	 */
	public static abstract class DropdownItem {
		public int getIconRes() {
			return 0;
		}

		public int getTextRes() {
			return 0;
		}

		public String getTitle() {
			return null;
		}

		public String getIconPath() {
			return null;
		}

		public boolean isCurrent() {
			return false;
		}
	}
}
