/*
 * Gives typed access to the pop_up_upload_photo layout: three Buttons, a TextView, an ImageView
 * and a LinearLayout, plus the ConstraintLayout root. The inflate overloads create the view tree
 * and pass it to bind, which checks the six children in a fixed order and constructs the binding
 * only when all are present. The fields are final, so the same view instances are returned for the
 * life of the binding, and the binding itself does no further lookups or changes.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpUploadPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelPhoto;

  @NonNull
  public final TextView chooseVideo;

  @NonNull
  public final Button fromGalleryPhotoButton;

  @NonNull
  public final ImageView imagePopUpRecorder;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button shootPhotoButton;

  private PopUpUploadPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelPhoto,
      @NonNull TextView chooseVideo, @NonNull Button fromGalleryPhotoButton,
      @NonNull ImageView imagePopUpRecorder, @NonNull LinearLayout linearLayout,
      @NonNull Button shootPhotoButton) {
    this.rootView = rootView;
    this.cancelPhoto = cancelPhoto;
    this.chooseVideo = chooseVideo;
    this.fromGalleryPhotoButton = fromGalleryPhotoButton;
    this.imagePopUpRecorder = imagePopUpRecorder;
    this.linearLayout = linearLayout;
    this.shootPhotoButton = shootPhotoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpUploadPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the inflated root carries no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpUploadPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return this layout's root rather than parent.
    // The manual addView after it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_upload_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpUploadPhotoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Six lookups run in field order: cancelPhoto, chooseVideo, fromGalleryPhotoButton,
    // imagePopUpRecorder, linearLayout, shootPhotoButton. If imagePopUpRecorder is absent, the
    // first three have passed, id holds imagePopUpRecorder's ID, and the last two are never
    // checked.
    missingId: {
      id = R.id.cancelPhoto;
      // The requested type is fixed by the assignment, not by the lookup. A view found under this
      // ID that is not a Button raises ClassCastException, which does not go through the
      // missing-ID path.
      Button cancelPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cancelPhoto == null) {
        break missingId;
      }

      id = R.id.chooseVideo;
      TextView chooseVideo = ViewBindings.findChildViewById(rootView, id);
      if (chooseVideo == null) {
        break missingId;
      }

      id = R.id.fromGalleryPhotoButton;
      Button fromGalleryPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (fromGalleryPhotoButton == null) {
        break missingId;
      }

      id = R.id.imagePopUpRecorder;
      // ImageView and, below, LinearLayout follow the same rule: a present view of another class
      // fails with ClassCastException, while a missing one breaks to the named-ID exception.
      ImageView imagePopUpRecorder = ViewBindings.findChildViewById(rootView, id);
      if (imagePopUpRecorder == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.shootPhotoButton;
      Button shootPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (shootPhotoButton == null) {
        break missingId;
      }

      // The root cast is the final check; a root that is not a ConstraintLayout fails here even
      // after all six children were found.
      return new PopUpUploadPhotoBinding((ConstraintLayout) rootView, cancelPhoto, chooseVideo,
          fromGalleryPhotoButton, imagePopUpRecorder, linearLayout, shootPhotoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
