/*
 * Shows a list of feelings and a comment box that starts with the previous comment. Tapping a row
 * highlights it and marks it checked. The Save menu item passes the checked position and the
 * comment text to the registered listener, then pops the fragment off the back stack. The previous
 * comment travels through the arguments bundle, which onCreate reads before onCreateView fills the
 * text box. The listener has to be set with setOnAttemptFeelingSubmitListener before Save is
 * tapped, and onDetach clears it again.
 */
package com.evsabex.dpt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class AttemptFeelingDialogFragment extends DialogFragment {
    private static final String ARG_PREVIOUS_COMMENT = "previousComment";

    private String previousComment;
    private OnAttemptFeelingSubmitListener listener;

    /**
     * Puts the comment in the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static AttemptFeelingDialogFragment newInstance(String previousComment) {
        AttemptFeelingDialogFragment fragment = new AttemptFeelingDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PREVIOUS_COMMENT, previousComment);
        fragment.setArguments(args);
        return fragment;
    }

    public AttemptFeelingDialogFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            previousComment = getArguments().getString(ARG_PREVIOUS_COMMENT);
        }
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// called, so the Save item would not appear.
		setHasOptionsMenu(true);
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.save_menu, menu);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attempt_feeling_dialog, container, false);

        ((TextView)view.findViewById(R.id.editComment)).setText(previousComment);

        ListView feelingsListView = (ListView)view.findViewById(R.id.listViewFeelings);
        // The handler is static and uses only the list passed to it, so it needs no fragment
        // state.
        feelingsListView.setOnItemClickListener(AttemptFeelingDialogFragment::onFeelingClick);

        return view;
    }

    /**
     * Only the rows currently on screen are children of the list, so the loop clears the highlight
     * from those before marking the tapped row.
     */
    static void onFeelingClick(AdapterView<?> parent, View clicked, int position, long id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }

        clicked.setBackgroundColor(Color.LTGRAY);

        ListView listView = (ListView) parent;
        // Choice mode is switched to single on every tap so that the checked position read at Save
        // time is the last row tapped.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(position, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Hides the soft keyboard opened by the comment box before either leaving action; it needs
        // the fragment's view to get a window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

        if (id == android.R.id.home) {
            getFragmentManager().popBackStackImmediate();
            return true;
        } else if (id == R.id.save) {
            ListView feelingListView = (ListView)getView().findViewById(R.id.listViewFeelings);
            EditText comment = (EditText)getView().findViewById(R.id.editComment);

            // If no row was ever tapped, getCheckedItemPosition returns ListView.INVALID_POSITION
            // (-1), so the listener receives -1 as the feeling.
            listener.onAttemptFeelingSubmitted(feelingListView.getCheckedItemPosition(), comment.getText().toString());

            getFragmentManager().popBackStackImmediate();

            return true;
        }
        // Any item other than home and Save is left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public void setOnAttemptFeelingSubmitListener(OnAttemptFeelingSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * The feeling is the zero-based row index in the feelings list, or -1 when nothing was chosen.
     */
    public interface OnAttemptFeelingSubmitListener {
        void onAttemptFeelingSubmitted(int feeling, String comment);
    }
}
