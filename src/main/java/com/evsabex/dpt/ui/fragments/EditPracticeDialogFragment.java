/*
 * Edits the title and date of one practice session, identified by a UUID passed in the fragment
 * arguments. onCreate reads that UUID and builds the repository, and onCreateDialog loads the
 * session and fills the title field and date picker from it. The Save button writes the edited
 * values back to that same session object through the repository. A host can register a callback
 * with setOnDismiss that runs after any dismissal, for example to reload a list.
 */
package com.evsabex.dpt.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.R;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

public class EditPracticeDialogFragment extends DialogFragment {
    /**
     * Bundle key under which newInstance stores the session UUID as text and onCreate reads it
     * back.
     */
    private static final String ARG_SESSION_UUID = "sessionUuid";
    private UUID sessionUuid;
    private DrumPracticeTrackerDbHelper dbHelper;
    private PracticeSessionRepository practiceSessionRepository;
    /**
     * Optional callback run from onDismiss with this fragment; while it is null, dismissal
     * notifies nobody.
     */
    private Consumer<DialogFragment> onDismiss;

    /**
     * The UUID goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment, so it is stored there as a string rather than only in a field.
     */
    public static EditPracticeDialogFragment newInstance(UUID sessionUuid) {
        EditPracticeDialogFragment fragment = new EditPracticeDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_UUID, sessionUuid.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public EditPracticeDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, sessionUuid and the repository stay null, so onCreateDialog depends
        // on the fragment having been made through newInstance.
        if (getArguments() != null) {
            sessionUuid = UUID.fromString(getArguments().getString(ARG_SESSION_UUID));
            dbHelper = new DrumPracticeTrackerDbHelper(getActivity());
            practiceSessionRepository = new PracticeSessionRepository(dbHelper);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The session is read once, when the dialog is built, and the Save handler captures and
        // edits this same object.
        final PracticeSession session = practiceSessionRepository.find(sessionUuid);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.setTitle(R.string.edit_practice);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because it's going in the dialog layout
        View view = inflater.inflate(R.layout.fragment_edit_practice_dialog, null);
        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.save, (dialog, id) -> {
                    saveChanges(session, dialog, id);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    cancelEdit(dialog, id);
                });
        ((EditText) view.findViewById(R.id.editTitle)).setText(session.title);
        Calendar calendar = GregorianCalendar.getInstance();
        // The stored millisecond timestamp is split into year, month and day for the picker; both
        // Calendar.MONTH and DatePicker count months from zero, so no adjustment is needed.
        calendar.setTimeInMillis(session.created);
        ((DatePicker)view.findViewById(R.id.datePicker)).init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                null);
        return builder.create();
    }

    void cancelEdit(DialogInterface dialog, int id) {
        // Cancelling closes the dialog without calling store, so any typed changes are discarded.
        getDialog().cancel();
    }

    void saveChanges(PracticeSession session, DialogInterface dialog, int id) {
        EditText editTitle = (EditText) getDialog().findViewById(R.id.editTitle);
        DatePicker datePicker = (DatePicker) getDialog().findViewById(R.id.datePicker);
        // The three-argument GregorianCalendar sets the time to midnight in the default time zone,
        // so any time of day in the old timestamp is replaced.
        Calendar calendar = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        // Title and new date are applied to the session loaded in onCreateDialog, then written
        // with store.
        session.edit(editTitle.getText().toString(), calendar.getTimeInMillis());
        practiceSessionRepository.store(session);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The default dismissal handling runs first, then the registered callback receives this
        // fragment.
        super.onDismiss(dialog);
        if(onDismiss != null) {
            onDismiss.accept(this);
        }
    }

    /**
     * The callback is held only in this field and not in the arguments, so a dialog recreated by
     * the framework has none until it is set again.
     */
    public void setOnDismiss(Consumer<DialogFragment> onDismiss) {
        this.onDismiss = onDismiss;
    }
}
