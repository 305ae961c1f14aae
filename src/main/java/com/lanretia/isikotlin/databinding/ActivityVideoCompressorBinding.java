/*
 * Wraps the activity_video_compressor layout: a TextView textCompress and a VideoView videoView
 * under a ConstraintLayout root. bind looks them up in that order and stops at the first one that
 * is absent, so when both are absent the exception names textCompress.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityVideoCompressorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textCompress;

  @NonNull
  public final VideoView videoView;

  /**
   * Private; bind is the only caller and has already checked both views.
   */
  private ActivityVideoCompressorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textCompress, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.textCompress = textCompress;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCompressorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCompressorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind needs to cast to ConstraintLayout. The parent only shapes layout params.
    View root = inflater.inflate(R.layout.activity_video_compressor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCompressorBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error path can report which one failed.
    missingId: {
      id = R.id.textCompress;
      TextView textCompress = ViewBindings.findChildViewById(rootView, id);
      if (textCompress == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityVideoCompressorBinding((ConstraintLayout) rootView, textCompress,
          videoView);
    }
    // Builds the message from the resource name, for example package:id/videoView when only the
    // video view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
