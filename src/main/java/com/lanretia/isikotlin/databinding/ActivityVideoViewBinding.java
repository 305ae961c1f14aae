/*
 * Wraps the activity_video_view layout. It gives typed access to a back ImageButton, a VideoView,
 * a title TextView, a Toolbar and two plain View spacers under a ConstraintLayout root. Both
 * inflate methods end in bind, which looks up the six ids one after another inside a labeled block
 * and constructs the binding only if all are present. The lookup order decides which id is
 * reported when several are absent: backExercise comes first, viewSpace1 last.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backExercise;

  @NonNull
  public final VideoView exerciseVideoView;

  @NonNull
  public final TextView titleVideo;

  @NonNull
  public final Toolbar toolbarOperatorClient;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewSpace0;

  @NonNull
  public final View viewSpace1;

  /**
   * Stores the views bind has already checked; reachable only through bind.
   */
  private ActivityVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backExercise, @NonNull VideoView exerciseVideoView,
      @NonNull TextView titleVideo, @NonNull Toolbar toolbarOperatorClient,
      @NonNull View viewSpace0, @NonNull View viewSpace1) {
    this.rootView = rootView;
    this.backExercise = backExercise;
    this.exerciseVideoView = exerciseVideoView;
    this.titleVideo = titleVideo;
    this.toolbarOperatorClient = toolbarOperatorClient;
    this.viewSpace0 = viewSpace0;
    this.viewSpace1 = viewSpace1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ActivityVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backExercise;
      ImageButton backExercise = ViewBindings.findChildViewById(rootView, id);
      if (backExercise == null) {
        break missingId;
      }

      id = R.id.exerciseVideoView;
      VideoView exerciseVideoView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseVideoView == null) {
        break missingId;
      }

      id = R.id.titleVideo;
      TextView titleVideo = ViewBindings.findChildViewById(rootView, id);
      if (titleVideo == null) {
        break missingId;
      }

      id = R.id.toolbarOperatorClient;
      Toolbar toolbarOperatorClient = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOperatorClient == null) {
        break missingId;
      }

      id = R.id.viewSpace0;
      // The result is typed View, so no narrower cast is applied to this spacer or to viewSpace1.
      View viewSpace0 = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace0 == null) {
        break missingId;
      }

      id = R.id.viewSpace1;
      View viewSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace1 == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. rootView must be a ConstraintLayout or the
      // cast throws.
      return new ActivityVideoViewBinding((ConstraintLayout) rootView, backExercise,
          exerciseVideoView, titleVideo, toolbarOperatorClient, viewSpace0, viewSpace1);
    }
    // id equals the first id whose lookup returned null. For example, it is
    // R.id.toolbarOperatorClient when the first three views exist but the toolbar does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
