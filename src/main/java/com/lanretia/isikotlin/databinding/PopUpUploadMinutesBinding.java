/*
 * Gives typed access to the pop_up_upload_minutes layout: three TextViews and the root under a
 * second name. Both inflate overloads funnel into bind, which resolves the children once and
 * constructs an immutable holder. The root view is returned both by getRoot and by
 * uploadMinutesLayout.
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

public final class PopUpUploadMinutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exerciseMinutesDone;

  @NonNull
  public final TextView manualInsert;

  @NonNull
  public final ConstraintLayout uploadMinutesLayout;

  @NonNull
  public final TextView yesUpload;

  private PopUpUploadMinutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exerciseMinutesDone, @NonNull TextView manualInsert,
      @NonNull ConstraintLayout uploadMinutesLayout, @NonNull TextView yesUpload) {
    this.rootView = rootView;
    this.exerciseMinutesDone = exerciseMinutesDone;
    this.manualInsert = manualInsert;
    this.uploadMinutesLayout = uploadMinutesLayout;
    this.yesUpload = yesUpload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpUploadMinutesBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when there is no container: no parent layout params are applied, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpUploadMinutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the value returned is this layout's root and can go straight
    // to bind. Attaching by hand with attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.pop_up_upload_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpUploadMinutesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order exerciseMinutesDone, manualInsert, yesUpload, with id updated
    // before each one. A missing manualInsert, for example, breaks out with id equal to its ID,
    // and the message names it.
    missingId: {
      id = R.id.exerciseMinutesDone;
      TextView exerciseMinutesDone = ViewBindings.findChildViewById(rootView, id);
      if (exerciseMinutesDone == null) {
        break missingId;
      }

      id = R.id.manualInsert;
      TextView manualInsert = ViewBindings.findChildViewById(rootView, id);
      if (manualInsert == null) {
        break missingId;
      }

      // uploadMinutesLayout is the root cast, not a child lookup. Because this cast comes after
      // the first two lookups, a missing exerciseMinutesDone or manualInsert is reported before a
      // root of the wrong type would be.
      ConstraintLayout uploadMinutesLayout = (ConstraintLayout) rootView;

      id = R.id.yesUpload;
      TextView yesUpload = ViewBindings.findChildViewById(rootView, id);
      if (yesUpload == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. It is the same instance as
      // uploadMinutesLayout, so both always refer to one view.
      return new PopUpUploadMinutesBinding((ConstraintLayout) rootView, exerciseMinutesDone,
          manualInsert, uploadMinutesLayout, yesUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
