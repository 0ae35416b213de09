/*
 * Holds one token row for a RecyclerView. bind fills the icon, symbol and name from a Token2 and
 * shows or hides the row's checkbox. Each user change to the checkbox is passed to the
 * OnTokenCheckedListener along with the row's adapter position.
 */
package com.mitaren.becwallet.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import com.bumptech.glide.Glide;
import com.mitaren.becwallet.app.App;

class TokenViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the row position and the new checked state.
     */
    public interface OnTokenCheckedListener {

        void onCheckedChanged2(int pos, boolean isChecked);
    }

    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private CheckBox checkBox;

    private OnTokenCheckedListener listener;



    public TokenViewHolder(View itemView, OnTokenCheckedListener listener) {
        super(itemView);

        iconView = (ImageView) itemView.findViewById(R.id.tokens_item_icon);
        nameView = (TextView) itemView.findViewById(R.id.tokens_item_name);
        descView = (TextView) itemView.findViewById(R.id.tokens_item_desc);
        checkBox = (CheckBox) itemView.findViewById(R.id.tokens_item_checkbox);
        this.listener = listener;
    }

    public void bind(Token2 token, boolean showCheckBox) {

        Glide.with(App.getInstance()).load(token.getIconUrl()).into(iconView);
        nameView.setText(token.getSymbol());
        descView.setText(token.getName());

        // A hidden box uses INVISIBLE rather than GONE, so it still takes up its space in the row;
        // the visibility checks skip calls that would change nothing.
        if (showCheckBox) {
            if (checkBox.getVisibility() != View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setVisibility(View.INVISIBLE);
            }
        }
        // Detach the listener so restoring the checked state does not report a change
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(token.isFavorite());
        checkBox.setOnCheckedChangeListener(checkChangeListener);
    }


    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (listener != null) {

                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, so listeners must handle that value.
                listener.onCheckedChanged2(getAdapterPosition(), isChecked);
            }
        }
    };
}
