/*
 * Inflates or wraps the pop-up layout with the documents choice and gives callers typed references
 * to its two buttons, cancel text and message text. Both inflate methods end in bind, and callers
 * holding an already inflated root can call bind directly. bind resolves every child once and
 * throws if any is absent. The object holds only final references, so it does not change after
 * construction.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpDocOrPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton chooseDocs;

  @NonNull
  public final AppCompatButton choosePhoto;

  @NonNull
  public final TextView photoOrDocCancel;

  /**
   * This is not a looked-up child: bind fills it with the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout photoOrDocLayout;

  @NonNull
  public final TextView photoOrDocText;

  private PopUpDocOrPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton chooseDocs, @NonNull AppCompatButton choosePhoto,
      @NonNull TextView photoOrDocCancel, @NonNull ConstraintLayout photoOrDocLayout,
      @NonNull TextView photoOrDocText) {
    this.rootView = rootView;
    this.chooseDocs = chooseDocs;
    this.choosePhoto = choosePhoto;
    this.photoOrDocCancel = photoOrDocCancel;
    this.photoOrDocLayout = photoOrDocLayout;
    this.photoOrDocText = photoOrDocText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpDocOrPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpDocOrPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout parameters while
    // the attach step is left to the check below. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.pop_up_doc_or_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpDocOrPhotoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so breaking out of this block leaves the id of the first
    // missing child. Lookups run in field order, so chooseDocs is reported before choosePhoto when
    // both are absent.
    missingId: {
      id = R.id.chooseDocs;
      AppCompatButton chooseDocs = ViewBindings.findChildViewById(rootView, id);
      if (chooseDocs == null) {
        break missingId;
      }

      id = R.id.choosePhoto;
      AppCompatButton choosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (choosePhoto == null) {
        break missingId;
      }

      id = R.id.photoOrDocCancel;
      TextView photoOrDocCancel = ViewBindings.findChildViewById(rootView, id);
      if (photoOrDocCancel == null) {
        break missingId;
      }

      ConstraintLayout photoOrDocLayout = (ConstraintLayout) rootView;

      id = R.id.photoOrDocText;
      TextView photoOrDocText = ViewBindings.findChildViewById(rootView, id);
      if (photoOrDocText == null) {
        break missingId;
      }

      return new PopUpDocOrPhotoBinding((ConstraintLayout) rootView, chooseDocs, choosePhoto,
          photoOrDocCancel, photoOrDocLayout, photoOrDocText);
    }
    // Turns the numeric id into a readable name, such as com.lanretia.isikotlin:id/chooseDocs, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
