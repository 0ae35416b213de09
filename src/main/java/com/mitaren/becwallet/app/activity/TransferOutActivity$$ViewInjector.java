/*
 * Binds the transfer screen's three fee radio buttons and its next button into the activity's
 * public fields by resource id, and clears them again. findRequiredView takes the field name as
 * the description for its error when a view is absent.
 */
package com.mitaren.becwallet.app.activity;

import bec.wallet.app.R;

import butterknife.ButterKnife;

public class TransferOutActivity$$ViewInjector implements ButterKnife.Injector<com.mitaren.becwallet.app.activity.TransferOutActivity> {
    public void inject(ButterKnife.Finder finder, final com.mitaren.becwallet.app.activity.TransferOutActivity target, Object source) {
        target.feeLowRadio = (android.widget.RadioButton) finder.findRequiredView(source, R.id.transferout_radio_slow, "field 'feeLowRadio'");
        target.feeAverageRadio = (android.widget.RadioButton) finder.findRequiredView(source, R.id.transferout_radio_medium, "field 'feeAverageRadio'");
        target.feeFastRadio = (android.widget.RadioButton) finder.findRequiredView(source, R.id.transferout_radio_fast, "field 'feeFastRadio'");
        target.nextButton = (android.widget.Button) finder.findRequiredView(source, R.id.transfer_out_bt_next, "field 'nextButton'");
    }

    /**
     * Nulls every field that inject set, so the activity stops holding the views. inject must run
     * again before they are used.
     */
    public void reset(com.mitaren.becwallet.app.activity.TransferOutActivity target) {
        target.feeLowRadio = null;
        target.feeAverageRadio = null;
        target.feeFastRadio = null;
        target.nextButton = null;
    }
}
