/*
 * Gives typed fields for the five views of the pop_up_choose_crop_photo layout: two ImageViews, a
 * CardView and two AppCompatButtons, all inside a ConstraintLayout root. Either inflate method
 * inflates the layout without attaching it, optionally adds it to the parent, and passes it to
 * bind. bind resolves the views in field order and throws a NullPointerException naming the first
 * ID that is missing. The instance only stores these references and returns the root through
 * getRoot.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpChooseCropPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelCut;

  @NonNull
  public final CardView cardImagePhoto;

  @NonNull
  public final AppCompatButton cutPhoto;

  @NonNull
  public final AppCompatButton notCutPhoto;

  @NonNull
  public final ImageView showPhoto;

  /**
   * The constructor is private, so every instance comes from bind, which guarantees that all five
   * references are non-null.
   */
  private PopUpChooseCropPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelCut, @NonNull CardView cardImagePhoto,
      @NonNull AppCompatButton cutPhoto, @NonNull AppCompatButton notCutPhoto,
      @NonNull ImageView showPhoto) {
    this.rootView = rootView;
    this.cancelCut = cancelCut;
    this.cardImagePhoto = cardImagePhoto;
    this.cutPhoto = cutPhoto;
    this.notCutPhoto = notCutPhoto;
    this.showPhoto = showPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpChooseCropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpChooseCropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout parameters from it
    // without adding the view yet.
    View root = inflater.inflate(R.layout.pop_up_choose_crop_photo, parent, false);
    if (attachToParent) {
      // This line throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpChooseCropPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order: cancelCut, cardImagePhoto, cutPhoto, notCutPhoto, showPhoto.
    // If both cutPhoto and showPhoto are missing, id is cutPhoto's ID at the break, so only
    // cutPhoto is reported.
    missingId: {
      id = R.id.cancelCut;
      ImageView cancelCut = ViewBindings.findChildViewById(rootView, id);
      if (cancelCut == null) {
        break missingId;
      }

      id = R.id.cardImagePhoto;
      CardView cardImagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardImagePhoto == null) {
        break missingId;
      }

      id = R.id.cutPhoto;
      AppCompatButton cutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cutPhoto == null) {
        break missingId;
      }

      id = R.id.notCutPhoto;
      AppCompatButton notCutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (notCutPhoto == null) {
        break missingId;
      }

      id = R.id.showPhoto;
      ImageView showPhoto = ViewBindings.findChildViewById(rootView, id);
      if (showPhoto == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new PopUpChooseCropPhotoBinding((ConstraintLayout) rootView, cancelCut, cardImagePhoto,
          cutPhoto, notCutPhoto, showPhoto);
    }
    // getResourceName converts the numeric ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
