/*
 * Typed view references for the pop_up_video_not_uploaded layout. inflate creates the layout and
 * passes its root to bind. bind takes the root as backgroundVideoNoUploaded, looks up the three
 * required children in order and throws on the first one absent, so a returned binding never holds
 * a null view.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpVideoNotUploadedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child view: it is the root ConstraintLayout again, reachable under this name as well as
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout backgroundVideoNoUploaded;

  @NonNull
  public final TextView okVideoNoUploaded;

  @NonNull
  public final ScrollView scrollSavedMeasures;

  @NonNull
  public final TextView videoNotUploadText;

  private PopUpVideoNotUploadedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundVideoNoUploaded, @NonNull TextView okVideoNoUploaded,
      @NonNull ScrollView scrollSavedMeasures, @NonNull TextView videoNotUploadText) {
    this.rootView = rootView;
    this.backgroundVideoNoUploaded = backgroundVideoNoUploaded;
    this.okVideoNoUploaded = okVideoNoUploaded;
    this.scrollSavedMeasures = scrollSavedMeasures;
    this.videoNotUploadText = videoNotUploadText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpVideoNotUploadedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for detached inflation: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpVideoNotUploadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root for bind instead of the parent. Attaching is done
    // by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_video_not_uploaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpVideoNotUploadedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the error
    // path, with id still holding the view that was not found.
    missingId: {
      ConstraintLayout backgroundVideoNoUploaded = (ConstraintLayout) rootView;

      id = R.id.okVideoNoUploaded;
      TextView okVideoNoUploaded = ViewBindings.findChildViewById(rootView, id);
      if (okVideoNoUploaded == null) {
        break missingId;
      }

      id = R.id.scrollSavedMeasures;
      ScrollView scrollSavedMeasures = ViewBindings.findChildViewById(rootView, id);
      if (scrollSavedMeasures == null) {
        break missingId;
      }

      id = R.id.videoNotUploadText;
      TextView videoNotUploadText = ViewBindings.findChildViewById(rootView, id);
      if (videoNotUploadText == null) {
        break missingId;
      }

      return new PopUpVideoNotUploadedBinding((ConstraintLayout) rootView,
          backgroundVideoNoUploaded, okVideoNoUploaded, scrollSavedMeasures, videoNotUploadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so a missing okVideoNoUploaded is reported as its
    // package:id/okVideoNoUploaded name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
