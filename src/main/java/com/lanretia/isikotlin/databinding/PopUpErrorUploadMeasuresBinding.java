/*
 * Wraps the error-upload pop-up layout in an object that holds typed references to its root and
 * four child views, so callers do not have to repeat findViewById calls. Both inflate overloads
 * build the view tree from the layout resource and hand it to bind. bind resolves each child by id
 * and stops at the first one it cannot find, throwing with that id's resource name.
 * errorUploadMeasuresLayout is the root itself rather than a looked-up child. All fields are final
 * and set once in the private constructor.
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

public final class PopUpErrorUploadMeasuresBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorCancelUploadMeasure;

  /**
   * Same object as rootView, taken by a cast in bind, so no id lookup can report it as missing.
   */
  @NonNull
  public final ConstraintLayout errorUploadMeasuresLayout;

  @NonNull
  public final TextView errorUploadMeasuresTitle;

  @NonNull
  public final TextView saveInFolderDescription;

  @NonNull
  public final AppCompatButton tryAgainUploadMeasures;

  private PopUpErrorUploadMeasuresBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorCancelUploadMeasure,
      @NonNull ConstraintLayout errorUploadMeasuresLayout,
      @NonNull TextView errorUploadMeasuresTitle, @NonNull TextView saveInFolderDescription,
      @NonNull AppCompatButton tryAgainUploadMeasures) {
    this.rootView = rootView;
    this.errorCancelUploadMeasure = errorCancelUploadMeasure;
    this.errorUploadMeasuresLayout = errorUploadMeasuresLayout;
    this.errorUploadMeasuresTitle = errorUploadMeasuresTitle;
    this.saveInFolderDescription = saveInFolderDescription;
    this.tryAgainUploadMeasures = tryAgainUploadMeasures;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpErrorUploadMeasuresBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater nothing to build LayoutParams from, so the root's layout_*
    // attributes are dropped; use the three-argument overload when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpErrorUploadMeasuresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means parent only supplies LayoutParams, and the returned View is the
    // inflated root rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.pop_up_error_upload_measures, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpErrorUploadMeasuresBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.errorCancelUploadMeasure;
      TextView errorCancelUploadMeasure = ViewBindings.findChildViewById(rootView, id);
      if (errorCancelUploadMeasure == null) {
        break missingId;
      }

      // No lookup happens here, so a rootView that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout errorUploadMeasuresLayout = (ConstraintLayout) rootView;

      id = R.id.errorUploadMeasuresTitle;
      TextView errorUploadMeasuresTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorUploadMeasuresTitle == null) {
        break missingId;
      }

      id = R.id.saveInFolderDescription;
      TextView saveInFolderDescription = ViewBindings.findChildViewById(rootView, id);
      if (saveInFolderDescription == null) {
        break missingId;
      }

      id = R.id.tryAgainUploadMeasures;
      AppCompatButton tryAgainUploadMeasures = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainUploadMeasures == null) {
        break missingId;
      }

      return new PopUpErrorUploadMeasuresBinding((ConstraintLayout) rootView,
          errorCancelUploadMeasure, errorUploadMeasuresLayout, errorUploadMeasuresTitle,
          saveInFolderDescription, tryAgainUploadMeasures);
    }
    // Reached only through a break, so id holds the first id that was not found; a missing title,
    // for example, yields a name of the form package:id/errorUploadMeasuresTitle in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
