/*
 * Hosts an ExerciseFragment for the exercise uuid in the starting intent, with an optional session
 * uuid. A missing or empty session uuid selects the one-argument factory. The fragment is added
 * only on first creation. The activity also swaps the Up indicator depending on whether the back
 * stack is empty.
 */
package com.evsabex.dpt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.annimon.stream.Optional;

public class ExerciseActivity extends AppCompatActivity {
    /**
     * Intent extra keys that callers use to pass the uuids.
     */
    public static final String EXERCISE_UUID = "com.evsabex.drumpracticetracker.extra.EXERCISE_UUID";
    public static final String SESSION_UUID = "com.evsabex.drumpracticetracker.extra.SESSION_UUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);

        Toolbar toolbar = findViewById(R.id.exerciseToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String exerciseUuid = intent.getStringExtra(EXERCISE_UUID);
        // Treats both a missing extra and an empty string as having no session.
        Optional<String> optionalSessionUuid = Optional.ofNullable(intent.getStringExtra(SESSION_UUID))
                .filter(ExerciseActivity::isNotEmpty);

        // While anything is on the back stack, the Up arrow becomes the remove icon, since home
        // then pops that entry instead of leaving. Registered before the return below, so a
        // recreated activity keeps it too.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);

        // On recreation the fragment manager has already restored the fragment into content_frame,
        // so a new one is not created.
        if (savedInstanceState != null) return;

        ExerciseFragment fragment = !optionalSessionUuid.isPresent() ?
                ExerciseFragment.newInstance(exerciseUuid) :
                ExerciseFragment.newInstance(exerciseUuid, optionalSessionUuid.get());

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Called only after ofNullable has filtered out null, so id is never null here.
     */
    static boolean isNotEmpty(String id) {
        return !id.isEmpty();
    }

    void onBackStackChanged() {
        boolean hasBackStackEntryCount = getSupportFragmentManager().getBackStackEntryCount() > 0;

        if (hasBackStackEntryCount) {
           getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);
        } else {
            // Passing null restores the theme's default Up indicator.
            getSupportActionBar().setHomeAsUpIndicator(null);
        }
    }
}
