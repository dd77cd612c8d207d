/*
 * Loads one exercise by UUID, shows its title in an editable field and, on Save, writes the edited
 * title back. The UUID travels as a string argument set by newInstance and parsed in onCreate,
 * where one database helper and repository are created; onDestroy closes the helper.
 * onCreateDialog reads the exercise once, and the Save handler stores that same object. After any
 * dismissal, an optional listener set through setOnDismiss receives this fragment.
 */
package com.evsabex.dpt.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.R;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;

import java.util.UUID;

public class EditExerciseDialogFragment extends DialogFragment {

    private UUID exerciseId;
    /**
     * Empty until setOnDismiss is called, so a dismissal with no listener does nothing.
     */
    private Optional<Consumer<DialogFragment>> onDismiss = Optional.empty();

    private static final String ARG_EXERCISE_ID = "exerciseId";

    private ExerciseRepository exerciseRepository;
    private DrumPracticeTrackerDbHelper dbHelper;
    private EditText title;

    public EditExerciseDialogFragment() {
        // Required empty public constructor
    }

    public static EditExerciseDialogFragment newInstance(UUID exerciseId) {
        EditExerciseDialogFragment fragment = new EditExerciseDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EXERCISE_ID, exerciseId.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            exerciseId = UUID.fromString(getArguments().getString(ARG_EXERCISE_ID));
            dbHelper = new DrumPracticeTrackerDbHelper(getActivity());
            exerciseRepository = new ExerciseRepository(dbHelper);
        }
    }

    /**
     * Closes the helper opened for this dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        builder.setTitle(R.string.edit_exercise);

        View view = inflater
                .inflate(R.layout.fragment_edit_exercise_dialog, null);

        // Loaded once each time the dialog is created and captured by the Save lambda, so
        // saveTitle updates this instance rather than a fresh read.
        Exercise exercise = exerciseRepository.find(exerciseId);

        title = (EditText) view.findViewById(R.id.editTitle);
        title.setText(exercise.title);

        builder.setView(view)
                .setPositiveButton(R.string.save, (d, v) -> saveTitle(exercise, d, v))
                .setNegativeButton(R.string.cancel, this::cancelDialog);

        return builder.create();
    }

    void cancelDialog(DialogInterface dialogInterface, int i) {
        getDialog().cancel();
    }

    void saveTitle(Exercise exercise, DialogInterface dialog, int what) {
        // The field's current text replaces the title through editTitle, and then the whole
        // exercise is stored.
        exercise.editTitle(title.getText().toString());
        exerciseRepository.store(exercise);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The AlertDialog button runs its click handler before dismissing, so after Save the
        // listener runs once the title has been stored.
        onDismiss.ifPresent(this::notifyDismiss);
    }

    void notifyDismiss(Consumer<DialogFragment> listener) {
        listener.accept(this);
    }

    public void setOnDismiss(Consumer<DialogFragment> onDismiss) {
        this.onDismiss = Optional.of(onDismiss);
    }
}
