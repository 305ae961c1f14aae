/*
 * Binds the pop_up_rotation_photo layout: four RadioButtons (zero, plus90, minus90, upsideDown),
 * their text labels, an OK TextView, and a ScrollView, LinearLayout and title for saved measures.
 * bind reuses the root as layoutRotationPhoto, then looks up twelve children by ID in alphabetical
 * order of their names. A binding can therefore only be built from a tree that contains every one
 * of them. Both inflate overloads route through bind, and the check order decides which ID the
 * exception reports when several are missing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpRotationPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of rootView, so getRoot() returns the same object.
   */
  @NonNull
  public final ConstraintLayout layoutRotationPhoto;

  @NonNull
  public final RadioButton minus90;

  @NonNull
  public final TextView minus90Text;

  @NonNull
  public final TextView okRotationPhoto;

  @NonNull
  public final RadioButton plus90;

  @NonNull
  public final TextView plus90Text;

  @NonNull
  public final TextView rotation0Text;

  @NonNull
  public final TextView rotation180Text;

  /**
   * The IDs savedBracesMeasures, savedMeasuresTitle and scrollSavedMeasures are also bound by
   * PopUpSaveMeasuresBinding. Each binding holds references only into the tree it was bound to.
   */
  @NonNull
  public final LinearLayout savedBracesMeasures;

  @NonNull
  public final TextView savedMeasuresTitle;

  @NonNull
  public final ScrollView scrollSavedMeasures;

  @NonNull
  public final RadioButton upsideDown;

  @NonNull
  public final RadioButton zero;

  /**
   * Parameters are positional and many share a type, so the argument order in bind must match this
   * list exactly. For example, swapping plus90Text and rotation0Text would still compile but would
   * bind the wrong views.
   */
  private PopUpRotationPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutRotationPhoto, @NonNull RadioButton minus90,
      @NonNull TextView minus90Text, @NonNull TextView okRotationPhoto, @NonNull RadioButton plus90,
      @NonNull TextView plus90Text, @NonNull TextView rotation0Text,
      @NonNull TextView rotation180Text, @NonNull LinearLayout savedBracesMeasures,
      @NonNull TextView savedMeasuresTitle, @NonNull ScrollView scrollSavedMeasures,
      @NonNull RadioButton upsideDown, @NonNull RadioButton zero) {
    this.rootView = rootView;
    this.layoutRotationPhoto = layoutRotationPhoto;
    this.minus90 = minus90;
    this.minus90Text = minus90Text;
    this.okRotationPhoto = okRotationPhoto;
    this.plus90 = plus90;
    this.plus90Text = plus90Text;
    this.rotation0Text = rotation0Text;
    this.rotation180Text = rotation180Text;
    this.savedBracesMeasures = savedBracesMeasures;
    this.savedMeasuresTitle = savedMeasuresTitle;
    this.scrollSavedMeasures = scrollSavedMeasures;
    this.upsideDown = upsideDown;
    this.zero = zero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpRotationPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpRotationPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so attaching happens only through the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_up_rotation_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpRotationPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taking the root as layoutRotationPhoto needs no lookup, so it cannot trigger the
      // missing-ID branch. It can fail only with ClassCastException.
      ConstraintLayout layoutRotationPhoto = (ConstraintLayout) rootView;

      // From here each step writes id before searching, and a failed search breaks out with id
      // still set. For example, a tree lacking okRotationPhoto passes minus90 and minus90Text,
      // then stops at the third lookup.
      id = R.id.minus90;
      RadioButton minus90 = ViewBindings.findChildViewById(rootView, id);
      if (minus90 == null) {
        break missingId;
      }

      id = R.id.minus90Text;
      TextView minus90Text = ViewBindings.findChildViewById(rootView, id);
      if (minus90Text == null) {
        break missingId;
      }

      id = R.id.okRotationPhoto;
      TextView okRotationPhoto = ViewBindings.findChildViewById(rootView, id);
      if (okRotationPhoto == null) {
        break missingId;
      }

      id = R.id.plus90;
      RadioButton plus90 = ViewBindings.findChildViewById(rootView, id);
      if (plus90 == null) {
        break missingId;
      }

      id = R.id.plus90Text;
      TextView plus90Text = ViewBindings.findChildViewById(rootView, id);
      if (plus90Text == null) {
        break missingId;
      }

      id = R.id.rotation0Text;
      TextView rotation0Text = ViewBindings.findChildViewById(rootView, id);
      if (rotation0Text == null) {
        break missingId;
      }

      id = R.id.rotation180Text;
      TextView rotation180Text = ViewBindings.findChildViewById(rootView, id);
      if (rotation180Text == null) {
        break missingId;
      }

      id = R.id.savedBracesMeasures;
      LinearLayout savedBracesMeasures = ViewBindings.findChildViewById(rootView, id);
      if (savedBracesMeasures == null) {
        break missingId;
      }

      id = R.id.savedMeasuresTitle;
      TextView savedMeasuresTitle = ViewBindings.findChildViewById(rootView, id);
      if (savedMeasuresTitle == null) {
        break missingId;
      }

      id = R.id.scrollSavedMeasures;
      ScrollView scrollSavedMeasures = ViewBindings.findChildViewById(rootView, id);
      if (scrollSavedMeasures == null) {
        break missingId;
      }

      id = R.id.upsideDown;
      RadioButton upsideDown = ViewBindings.findChildViewById(rootView, id);
      if (upsideDown == null) {
        break missingId;
      }

      // zero is checked last, so the exception names it only when all eleven earlier lookups have
      // succeeded.
      id = R.id.zero;
      RadioButton zero = ViewBindings.findChildViewById(rootView, id);
      if (zero == null) {
        break missingId;
      }

      return new PopUpRotationPhotoBinding((ConstraintLayout) rootView, layoutRotationPhoto,
          minus90, minus90Text, okRotationPhoto, plus90, plus90Text, rotation0Text, rotation180Text,
          savedBracesMeasures, savedMeasuresTitle, scrollSavedMeasures, upsideDown, zero);
    }
    // Runs only after a break. The numeric ID is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
