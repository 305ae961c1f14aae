/*
 * Wraps the downloading_video layout so callers can use its views as typed fields. inflate builds
 * the view tree and passes its root to bind. bind looks up three descendant views by ID and stores
 * them, with the root, in a new instance. Binding throws instead of leaving a field null, so every
 * field is non-null once an instance exists.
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

public final class DownloadingVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelDownloadVideo;

  @NonNull
  public final TextView progressDownload;

  @NonNull
  public final LinearLayout progressLayout;

  private DownloadingVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelDownloadVideo, @NonNull TextView progressDownload,
      @NonNull LinearLayout progressLayout) {
    this.rootView = rootView;
    this.cancelDownloadVideo = cancelDownloadVideo;
    this.progressDownload = progressDownload;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout parameters from, so the root's
    // layout_ attributes apply only once it is added to a container elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout's own root and not parent. Passing parent
    // still gives that root layout parameters that suit the container.
    View root = inflater.inflate(R.layout.downloading_video, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadingVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it holds the ID that was not
      // found.
      id = R.id.cancelDownloadVideo;
      TextView cancelDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownloadVideo == null) {
        break missingId;
      }

      id = R.id.progressDownload;
      TextView progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DownloadingVideoBinding((ConstraintLayout) rootView, cancelDownloadVideo,
          progressDownload, progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
