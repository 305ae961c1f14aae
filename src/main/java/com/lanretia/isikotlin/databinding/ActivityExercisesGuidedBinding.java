/*
 * Binds the views of the activity_exercises_guided layout to typed, non-null fields. The inflate
 * overloads build the tree and pass its root to bind. bind looks up fifteen descendants by id in a
 * fixed order, with the ConstraintLayout root kept as the binding's root. It then calls the
 * private constructor, or throws naming the first id it could not find. The binding holds final
 * references only, and none of them changes after bind returns.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityExercisesGuidedBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout, returned by getRoot(). It is taken by casting in bind, not by
   * an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton audioButtonExercises;

  @NonNull
  public final ImageButton backButtonExercises;

  @NonNull
  public final ImageButton backExercise;

  @NonNull
  public final TextView changeExTitle;

  /**
   * This field is bound as a plain TextView. Only TextView methods are reachable through it.
   */
  @NonNull
  public final TextView chronometer;

  @NonNull
  public final TextView exerciseDescription;

  @NonNull
  public final ImageView exerciseImage;

  @NonNull
  public final ImageButton nextExercise;

  @NonNull
  public final LinearLayout parentExercises;

  @NonNull
  public final ImageButton playChronometer;

  @NonNull
  public final ImageButton refreshVideoExercise;

  @NonNull
  public final ImageView spotify;

  @NonNull
  public final ImageButton stopChronometer;

  @NonNull
  public final Toolbar toolbarClient;

  @NonNull
  public final LinearLayout videoLayout;

  private ActivityExercisesGuidedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton audioButtonExercises, @NonNull ImageButton backButtonExercises,
      @NonNull ImageButton backExercise, @NonNull TextView changeExTitle,
      @NonNull TextView chronometer, @NonNull TextView exerciseDescription,
      @NonNull ImageView exerciseImage, @NonNull ImageButton nextExercise,
      @NonNull LinearLayout parentExercises, @NonNull ImageButton playChronometer,
      @NonNull ImageButton refreshVideoExercise, @NonNull ImageView spotify,
      @NonNull ImageButton stopChronometer, @NonNull Toolbar toolbarClient,
      @NonNull LinearLayout videoLayout) {
    this.rootView = rootView;
    this.audioButtonExercises = audioButtonExercises;
    this.backButtonExercises = backButtonExercises;
    this.backExercise = backExercise;
    this.changeExTitle = changeExTitle;
    this.chronometer = chronometer;
    this.exerciseDescription = exerciseDescription;
    this.exerciseImage = exerciseImage;
    this.nextExercise = nextExercise;
    this.parentExercises = parentExercises;
    this.playChronometer = playChronometer;
    this.refreshVideoExercise = refreshVideoExercise;
    this.spotify = spotify;
    this.stopChronometer = stopChronometer;
    this.toolbarClient = toolbarClient;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed from View to ConstraintLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityExercisesGuidedBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExercisesGuidedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only contributes layout parameters, and inflate returns
    // the layout's root instead of the parent. bind depends on receiving that root.
    View root = inflater.inflate(R.layout.activity_exercises_guided, parent, false);
    if (attachToParent) {
      // attachToParent set to true together with a null parent throws NullPointerException here,
      // so callers must pair true with a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExercisesGuidedBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if audioButtonExercises is present but backButtonExercises is not, the break leaves
    // id = R.id.backButtonExercises. The exception reports that view, and the remaining thirteen
    // lookups are skipped.
    missingId: {
      // id is updated before each lookup so that, at any break, it names the view whose lookup
      // just failed. Reordering these two steps would make the error name the wrong view.
      id = R.id.audioButtonExercises;
      ImageButton audioButtonExercises = ViewBindings.findChildViewById(rootView, id);
      if (audioButtonExercises == null) {
        break missingId;
      }

      id = R.id.backButtonExercises;
      ImageButton backButtonExercises = ViewBindings.findChildViewById(rootView, id);
      if (backButtonExercises == null) {
        break missingId;
      }

      id = R.id.backExercise;
      ImageButton backExercise = ViewBindings.findChildViewById(rootView, id);
      if (backExercise == null) {
        break missingId;
      }

      id = R.id.changeExTitle;
      TextView changeExTitle = ViewBindings.findChildViewById(rootView, id);
      if (changeExTitle == null) {
        break missingId;
      }

      id = R.id.chronometer;
      TextView chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.exerciseDescription;
      TextView exerciseDescription = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDescription == null) {
        break missingId;
      }

      id = R.id.exerciseImage;
      ImageView exerciseImage = ViewBindings.findChildViewById(rootView, id);
      if (exerciseImage == null) {
        break missingId;
      }

      id = R.id.nextExercise;
      ImageButton nextExercise = ViewBindings.findChildViewById(rootView, id);
      if (nextExercise == null) {
        break missingId;
      }

      id = R.id.parentExercises;
      LinearLayout parentExercises = ViewBindings.findChildViewById(rootView, id);
      if (parentExercises == null) {
        break missingId;
      }

      id = R.id.playChronometer;
      ImageButton playChronometer = ViewBindings.findChildViewById(rootView, id);
      if (playChronometer == null) {
        break missingId;
      }

      id = R.id.refreshVideoExercise;
      ImageButton refreshVideoExercise = ViewBindings.findChildViewById(rootView, id);
      if (refreshVideoExercise == null) {
        break missingId;
      }

      id = R.id.spotify;
      ImageView spotify = ViewBindings.findChildViewById(rootView, id);
      if (spotify == null) {
        break missingId;
      }

      id = R.id.stopChronometer;
      ImageButton stopChronometer = ViewBindings.findChildViewById(rootView, id);
      if (stopChronometer == null) {
        break missingId;
      }

      id = R.id.toolbarClient;
      Toolbar toolbarClient = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClient == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // This line is reached only after all fifteen lookups succeeded. The root is cast to
      // ConstraintLayout here, and a different root type throws ClassCastException.
      return new ActivityExercisesGuidedBinding((ConstraintLayout) rootView, audioButtonExercises,
          backButtonExercises, backExercise, changeExTitle, chronometer, exerciseDescription,
          exerciseImage, nextExercise, parentExercises, playChronometer, refreshVideoExercise,
          spotify, stopChronometer, toolbarClient, videoLayout);
    }
    // This line is reached only through a break. getResourceName turns the failing numeric id into
    // a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
