/*
 * Gives typed access to the views of the photo-selection pop-up, so callers use its picker and
 * text views as fields instead of searching the view tree. Both inflate overloads build the tree
 * from R.layout.pop_up_select_photo and pass its root to bind. bind collects each required child
 * and hands them to the private constructor. The root doubles as chooseMeasurePhoto, and a missing
 * child ends binding with a NullPointerException that names its resource.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpSelectPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chooseMeasurePhoto;

  @NonNull
  public final TextView choosePhoto;

  @NonNull
  public final NumberPicker measurePicker;

  @NonNull
  public final TextView textChooseMeasure;

  private PopUpSelectPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chooseMeasurePhoto, @NonNull TextView choosePhoto,
      @NonNull NumberPicker measurePicker, @NonNull TextView textChooseMeasure) {
    this.rootView = rootView;
    this.chooseMeasurePhoto = chooseMeasurePhoto;
    this.choosePhoto = choosePhoto;
    this.measurePicker = measurePicker;
    this.textChooseMeasure = textChooseMeasure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSelectPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root, which bind needs. When
    // attachToParent is true the root is added here instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.pop_up_select_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSelectPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout chooseMeasurePhoto = (ConstraintLayout) rootView;

      // id is set before each lookup, so after a break it names the first child that was not
      // found.
      id = R.id.choosePhoto;
      TextView choosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (choosePhoto == null) {
        break missingId;
      }

      id = R.id.measurePicker;
      NumberPicker measurePicker = ViewBindings.findChildViewById(rootView, id);
      if (measurePicker == null) {
        break missingId;
      }

      id = R.id.textChooseMeasure;
      TextView textChooseMeasure = ViewBindings.findChildViewById(rootView, id);
      if (textChooseMeasure == null) {
        break missingId;
      }

      return new PopUpSelectPhotoBinding((ConstraintLayout) rootView, chooseMeasurePhoto,
          choosePhoto, measurePicker, textChooseMeasure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
