/*
 * Binds the pop_up_loading_video layout to a root ConstraintLayout, a ProgressBar, a LinearLayout
 * and a TextView. Instances come from inflate, which inflates and forwards, or from bind on an
 * existing tree. bind checks the three children in field order and throws a NullPointerException
 * naming the first ID that cannot be found, so a returned object never holds a null view.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpLoadingVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares its ID name with the speech-to-text binding's progress bar, but it is resolved only
   * under this layout's root.
   */
  @NonNull
  public final ProgressBar uploadingProgressBar;

  @NonNull
  public final LinearLayout uploadingVideoLayout;

  @NonNull
  public final TextView uploadingVideoText;

  private PopUpLoadingVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar uploadingProgressBar, @NonNull LinearLayout uploadingVideoLayout,
      @NonNull TextView uploadingVideoText) {
    this.rootView = rootView;
    this.uploadingProgressBar = uploadingProgressBar;
    this.uploadingVideoLayout = uploadingVideoLayout;
    this.uploadingVideoText = uploadingVideoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLoadingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is inflated without parent layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLoadingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_loading_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLoadingVideoBinding bind(@NonNull View rootView) {
    // Holds the ID being searched for, so the error path after the block can name whichever lookup
    // failed.
    int id;
    missingId: {
      id = R.id.uploading_progress_bar;
      ProgressBar uploadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadingProgressBar == null) {
        break missingId;
      }

      id = R.id.uploading_video_layout;
      LinearLayout uploadingVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadingVideoLayout == null) {
        break missingId;
      }

      id = R.id.uploading_video_text;
      TextView uploadingVideoText = ViewBindings.findChildViewById(rootView, id);
      if (uploadingVideoText == null) {
        break missingId;
      }

      return new PopUpLoadingVideoBinding((ConstraintLayout) rootView, uploadingProgressBar,
          uploadingVideoLayout, uploadingVideoText);
    }
    // On the error path, e.g. if uploading_video_layout is absent, id still equals
    // R.id.uploading_video_layout and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
