/*
 * Gives typed access to the two TextViews of the pop_up_uploading_video layout. Inflation by
 * either overload ends in bind, and bind can also wrap a tree inflated elsewhere. Both children
 * are resolved once and held in final fields next to the root.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpUploadingVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView okUploadingVideo;

  @NonNull
  public final TextView uploadingVideo;

  private PopUpUploadingVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView okUploadingVideo, @NonNull TextView uploadingVideo) {
    this.rootView = rootView;
    this.okUploadingVideo = okUploadingVideo;
    this.uploadingVideo = uploadingVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpUploadingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a container, the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpUploadingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call, so the inflater returns the layout root for bind. When
    // attachToParent is true, addView on a null parent fails.
    View root = inflater.inflate(R.layout.pop_up_uploading_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpUploadingVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Checks okUploadingVideo, then uploadingVideo. id is set before each lookup, so a break
    // reports exactly the view that was absent; with both absent, only okUploadingVideo is named.
    missingId: {
      id = R.id.okUploadingVideo;
      TextView okUploadingVideo = ViewBindings.findChildViewById(rootView, id);
      if (okUploadingVideo == null) {
        break missingId;
      }

      id = R.id.uploadingVideo;
      TextView uploadingVideo = ViewBindings.findChildViewById(rootView, id);
      if (uploadingVideo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different top element causes ClassCastException
      // here.
      return new PopUpUploadingVideoBinding((ConstraintLayout) rootView, okUploadingVideo,
          uploadingVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
