/*
 * Exposes the external-video pop-up's root and three children: a LinearLayout named
 * exercisesVideos and two text views. inflate creates the view tree from the layout resource, and
 * bind then finds each child by id. bind either returns a complete binding or throws with the name
 * of the first id not found.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpExternalVideoExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind only checks that this container exists; whatever it holds is not examined here.
   */
  @NonNull
  public final LinearLayout exercisesVideos;

  @NonNull
  public final TextView loadExternalVideo;

  @NonNull
  public final TextView loadVideoText;

  private PopUpExternalVideoExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout exercisesVideos, @NonNull TextView loadExternalVideo,
      @NonNull TextView loadVideoText) {
    this.rootView = rootView;
    this.exercisesVideos = exercisesVideos;
    this.loadExternalVideo = loadExternalVideo;
    this.loadVideoText = loadVideoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpExternalVideoExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpExternalVideoExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching manually keeps the return value as the inflated root,
    // whatever attachToParent is.
    View root = inflater.inflate(R.layout.pop_up_external_video_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpExternalVideoExerciseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The first of three lookups; when exercisesVideos is absent, the later two ids are never
      // searched.
      id = R.id.exercisesVideos;
      LinearLayout exercisesVideos = ViewBindings.findChildViewById(rootView, id);
      if (exercisesVideos == null) {
        break missingId;
      }

      id = R.id.loadExternalVideo;
      TextView loadExternalVideo = ViewBindings.findChildViewById(rootView, id);
      if (loadExternalVideo == null) {
        break missingId;
      }

      id = R.id.loadVideoText;
      TextView loadVideoText = ViewBindings.findChildViewById(rootView, id);
      if (loadVideoText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new PopUpExternalVideoExerciseBinding((ConstraintLayout) rootView, exercisesVideos,
          loadExternalVideo, loadVideoText);
    }
    // id still holds the value set just before the failing lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
