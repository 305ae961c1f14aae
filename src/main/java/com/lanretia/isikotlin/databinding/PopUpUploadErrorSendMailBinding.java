/*
 * Gives typed access to the pop_up_upload_error_send_mail layout: its root under a second name, a
 * Button and two TextViews. The inflate overloads create the view tree and hand it to bind; bind
 * can also wrap a tree inflated elsewhere. All references are resolved once, inside bind, and a
 * missing child stops construction with an exception naming it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpUploadErrorSendMailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final Button errorOk;

  @NonNull
  public final TextView errorPhotoText;

  @NonNull
  public final TextView errorPhotoTitle;

  private PopUpUploadErrorSendMailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout errorLayout, @NonNull Button errorOk,
      @NonNull TextView errorPhotoText, @NonNull TextView errorPhotoTitle) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorOk = errorOk;
    this.errorPhotoText = errorPhotoText;
    this.errorPhotoTitle = errorPhotoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpUploadErrorSendMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpUploadErrorSendMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that it returns the layout root, not the
    // parent. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.pop_up_upload_error_send_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpUploadErrorSendMailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // errorLayout is the root itself, not a looked-up child, so it is the same object that
      // getRoot() returns. The cast runs first, so a root of another type fails before any lookup.
      ConstraintLayout errorLayout = (ConstraintLayout) rootView;

      id = R.id.errorOk;
      // The lookup is generic, and the type is enforced by this assignment: a view with this ID
      // that is not a Button raises ClassCastException here rather than reaching the missing-ID
      // path.
      Button errorOk = ViewBindings.findChildViewById(rootView, id);
      if (errorOk == null) {
        break missingId;
      }

      id = R.id.errorPhotoText;
      TextView errorPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (errorPhotoText == null) {
        break missingId;
      }

      id = R.id.errorPhotoTitle;
      TextView errorPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorPhotoTitle == null) {
        break missingId;
      }

      // The order of checks is errorOk, errorPhotoText, errorPhotoTitle. Whichever is first absent
      // is the one named; views after it are not checked.
      return new PopUpUploadErrorSendMailBinding((ConstraintLayout) rootView, errorLayout, errorOk,
          errorPhotoText, errorPhotoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
