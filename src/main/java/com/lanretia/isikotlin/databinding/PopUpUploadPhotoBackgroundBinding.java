/*
 * Gives typed access to the three TextViews of the pop_up_upload_photo_background layout. A caller
 * obtains the binding by inflating through either overload, which passes the new root to bind, or
 * by calling bind on an existing tree. bind looks each child up once and fails fast on the first
 * absent one; afterwards the binding just exposes the stored references and the ConstraintLayout
 * root.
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

public final class PopUpUploadPhotoBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView remindMeLaterUploadPhotoBackground;

  @NonNull
  public final TextView textUploadPhotoBackground;

  @NonNull
  public final TextView updatePhotoBackground;

  private PopUpUploadPhotoBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView remindMeLaterUploadPhotoBackground,
      @NonNull TextView textUploadPhotoBackground, @NonNull TextView updatePhotoBackground) {
    this.rootView = rootView;
    this.remindMeLaterUploadPhotoBackground = remindMeLaterUploadPhotoBackground;
    this.textUploadPhotoBackground = textUploadPhotoBackground;
    this.updatePhotoBackground = updatePhotoBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpUploadPhotoBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a container: the root gets no parent layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpUploadPhotoBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attach is always false, so the result is the
    // layout root that bind expects. If attachToParent is true, a null parent makes addView fail.
    View root = inflater.inflate(R.layout.pop_up_upload_photo_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpUploadPhotoBackgroundBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Order of checks: remindMeLaterUploadPhotoBackground, textUploadPhotoBackground,
    // updatePhotoBackground. If the first two are present and the third is not, id equals
    // updatePhotoBackground's ID at the break, and that name goes into the message.
    missingId: {
      id = R.id.remindMeLaterUploadPhotoBackground;
      TextView remindMeLaterUploadPhotoBackground = ViewBindings.findChildViewById(rootView, id);
      if (remindMeLaterUploadPhotoBackground == null) {
        break missingId;
      }

      id = R.id.textUploadPhotoBackground;
      TextView textUploadPhotoBackground = ViewBindings.findChildViewById(rootView, id);
      if (textUploadPhotoBackground == null) {
        break missingId;
      }

      id = R.id.updatePhotoBackground;
      TextView updatePhotoBackground = ViewBindings.findChildViewById(rootView, id);
      if (updatePhotoBackground == null) {
        break missingId;
      }

      // All three children were found, so the last requirement is that the root is a
      // ConstraintLayout; otherwise the cast throws ClassCastException instead of the missing-view
      // exception.
      return new PopUpUploadPhotoBackgroundBinding((ConstraintLayout) rootView,
          remindMeLaterUploadPhotoBackground, textUploadPhotoBackground, updatePhotoBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
