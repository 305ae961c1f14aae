/*
 * Binds the views of the pop_up_compress_video layout: two linear layouts, a progress text view,
 * and the ConstraintLayout root, which is exposed under a second name as well. inflate builds the
 * tree and passes it to bind. bind looks up the three children by ID and throws on the first one
 * it cannot find.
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

public final class PopUpCompressVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout compressLayout;

  /**
   * Same object as the root view; bind fills it from rootView instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout compressingVideoLayout;

  @NonNull
  public final TextView progressCompressVideo;

  @NonNull
  public final LinearLayout progressLayout;

  private PopUpCompressVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout compressLayout, @NonNull ConstraintLayout compressingVideoLayout,
      @NonNull TextView progressCompressVideo, @NonNull LinearLayout progressLayout) {
    this.rootView = rootView;
    this.compressLayout = compressLayout;
    this.compressingVideoLayout = compressingVideoLayout;
    this.progressCompressVideo = progressCompressVideo;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCompressVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCompressVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so layout params come from parent without adding the view. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pop_up_compress_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCompressVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.compressLayout;
      LinearLayout compressLayout = ViewBindings.findChildViewById(rootView, id);
      if (compressLayout == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup is done and this step can never send
      // control to the error path. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout compressingVideoLayout = (ConstraintLayout) rootView;

      id = R.id.progressCompressVideo;
      TextView progressCompressVideo = ViewBindings.findChildViewById(rootView, id);
      if (progressCompressVideo == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The first argument and compressingVideoLayout are the same root object.
      return new PopUpCompressVideoBinding((ConstraintLayout) rootView, compressLayout,
          compressingVideoLayout, progressCompressVideo, progressLayout);
    }
    // id holds the last ID assigned before the break; for example, it is R.id.progressLayout when
    // only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
