/*
 * Binds the camera screen layout to typed fields. inflate builds the view tree from
 * R.layout.activity_camera_x and hands its root to bind. bind finds the five named child views and
 * stores them, with the root, in one object whose fields are all final. Callers either inflate a
 * fresh tree or call bind on a tree that already exists, and both paths end in the private
 * constructor, so every instance holds non-null references. A layout that lacks any of the five
 * ids makes bind throw instead of returning a partial binding.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.lanretia.isikotlin.R;

public final class ActivityCameraXBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutRecording;

  @NonNull
  public final Button videoCaptureButton;

  @NonNull
  public final Chronometer videoChronometer;

  @NonNull
  public final PreviewView viewFinder;

  @NonNull
  public final Slider zoomSlider;

  private ActivityCameraXBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutRecording, @NonNull Button videoCaptureButton,
      @NonNull Chronometer videoChronometer, @NonNull PreviewView viewFinder,
      @NonNull Slider zoomSlider) {
    this.rootView = rootView;
    this.layoutRecording = layoutRecording;
    this.videoCaptureButton = videoCaptureButton;
    this.videoChronometer = videoChronometer;
    this.viewFinder = viewFinder;
    this.zoomSlider = zoomSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraXBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing the inflater's attach flag to false lets it build the root's
    // layout params from parent without adding the root. Attaching is done by hand just below, so
    // a true attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_camera_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraXBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.layoutRecording;
      FrameLayout layoutRecording = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecording == null) {
        break missingId;
      }

      id = R.id.video_capture_button;
      Button videoCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCaptureButton == null) {
        break missingId;
      }

      id = R.id.videoChronometer;
      Chronometer videoChronometer = ViewBindings.findChildViewById(rootView, id);
      if (videoChronometer == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.zoomSlider;
      Slider zoomSlider = ViewBindings.findChildViewById(rootView, id);
      if (zoomSlider == null) {
        break missingId;
      }

      return new ActivityCameraXBinding((ConstraintLayout) rootView, layoutRecording,
          videoCaptureButton, videoChronometer, viewFinder, zoomSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
