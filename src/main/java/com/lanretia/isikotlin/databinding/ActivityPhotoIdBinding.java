/*
 * Gives typed access to the photo-ID screen's views: an EditText, a Button, two NumberPickers,
 * three TextViews, two AppCompatButtons and a SwitchMaterial, all inside a ConstraintLayout root.
 * inflate builds the tree from activity_photo_id and hands it to bind. bind searches for ten
 * children by id in alphabetical order and takes an eleventh, photoIdLayout, from the root itself.
 * The constructor runs only when every search succeeds, so every public field of an existing
 * instance is non-null.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lanretia.isikotlin.R;

public final class ActivityPhotoIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText addNotes;

  @NonNull
  public final Button backButtonId;

  @NonNull
  public final NumberPicker docPicker;

  @NonNull
  public final NumberPicker idPicker;

  @NonNull
  public final TextView needValuationText;

  @NonNull
  public final TextView noNeedValuationText;

  /**
   * This is the same object as rootView; bind takes it from the root and does not search for it.
   */
  @NonNull
  public final ConstraintLayout photoIdLayout;

  @NonNull
  public final AppCompatButton rotationId;

  /**
   * This view comes from the Material Components library, so the matching layout view must be a
   * SwitchMaterial or a subclass of it.
   */
  @NonNull
  public final SwitchMaterial switchValuation;

  @NonNull
  public final AppCompatButton uploadId;

  @NonNull
  public final TextView valuationText;

  /**
   * Several parameters share a type (two NumberPickers, three TextViews, two AppCompatButtons);
   * because the order matters, swapping two of the same type would compile and bind each field to
   * the wrong view.
   */
  private ActivityPhotoIdBinding(@NonNull ConstraintLayout rootView, @NonNull EditText addNotes,
      @NonNull Button backButtonId, @NonNull NumberPicker docPicker,
      @NonNull NumberPicker idPicker, @NonNull TextView needValuationText,
      @NonNull TextView noNeedValuationText, @NonNull ConstraintLayout photoIdLayout,
      @NonNull AppCompatButton rotationId, @NonNull SwitchMaterial switchValuation,
      @NonNull AppCompatButton uploadId, @NonNull TextView valuationText) {
    this.rootView = rootView;
    this.addNotes = addNotes;
    this.backButtonId = backButtonId;
    this.docPicker = docPicker;
    this.idPicker = idPicker;
    this.needValuationText = needValuationText;
    this.noNeedValuationText = noNeedValuationText;
    this.photoIdLayout = photoIdLayout;
    this.rotationId = rotationId;
    this.switchValuation = switchValuation;
    this.uploadId = uploadId;
    this.valuationText = valuationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root; the parent, if any, is used only to build
    // layout params.
    View root = inflater.inflate(R.layout.activity_photo_id, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoIdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id set to the lookup that failed; for example, if the first six views and
    // the root cast succeed but rotationId is absent, id is R.id.rotationId and the later views
    // are never searched for.
    missingId: {
      id = R.id.addNotes;
      EditText addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.backButtonId;
      Button backButtonId = ViewBindings.findChildViewById(rootView, id);
      if (backButtonId == null) {
        break missingId;
      }

      id = R.id.docPicker;
      NumberPicker docPicker = ViewBindings.findChildViewById(rootView, id);
      if (docPicker == null) {
        break missingId;
      }

      id = R.id.idPicker;
      NumberPicker idPicker = ViewBindings.findChildViewById(rootView, id);
      if (idPicker == null) {
        break missingId;
      }

      id = R.id.needValuationText;
      TextView needValuationText = ViewBindings.findChildViewById(rootView, id);
      if (needValuationText == null) {
        break missingId;
      }

      id = R.id.noNeedValuationText;
      TextView noNeedValuationText = ViewBindings.findChildViewById(rootView, id);
      if (noNeedValuationText == null) {
        break missingId;
      }

      // The cast happens between the noNeedValuationText and rotationId lookups, so a root that is
      // not a ConstraintLayout throws ClassCastException here and is not reported as a missing
      // view.
      ConstraintLayout photoIdLayout = (ConstraintLayout) rootView;

      id = R.id.rotationId;
      AppCompatButton rotationId = ViewBindings.findChildViewById(rootView, id);
      if (rotationId == null) {
        break missingId;
      }

      id = R.id.switchValuation;
      SwitchMaterial switchValuation = ViewBindings.findChildViewById(rootView, id);
      if (switchValuation == null) {
        break missingId;
      }

      id = R.id.uploadId;
      AppCompatButton uploadId = ViewBindings.findChildViewById(rootView, id);
      if (uploadId == null) {
        break missingId;
      }

      id = R.id.valuationText;
      TextView valuationText = ViewBindings.findChildViewById(rootView, id);
      if (valuationText == null) {
        break missingId;
      }

      // rootView is cast again here, so the first argument and photoIdLayout refer to the same
      // view.
      return new ActivityPhotoIdBinding((ConstraintLayout) rootView, addNotes, backButtonId,
          docPicker, idPicker, needValuationText, noNeedValuationText, photoIdLayout, rotationId,
          switchValuation, uploadId, valuationText);
    }
    // The id is turned into its "package:type/entry" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
