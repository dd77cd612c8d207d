/*
 * Routes list item clicks to the static AttemptFeelingDialogFragment.onFeelingClick, passing
 * parent, view, position and row id unchanged. It keeps no state, so any instance behaves the
 * same.
 */
package com.evsabex.dpt;

import android.view.View;
import android.widget.AdapterView;

final class FeelingItemClickListener implements AdapterView.OnItemClickListener {

    private final void dispatch(AdapterView<?> parent, View view, int position, long id) {
        AttemptFeelingDialogFragment.onFeelingClick(parent, view, position, id);
    }

    public FeelingItemClickListener() {
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.dispatch(parent, view, position, id);
    }
}
