/*
 * Binds the pop_up_save_measures layout: an OK TextView, a title TextView, a ScrollView and a
 * LinearLayout for saved measures, plus the root ConstraintLayout. bind reuses the root as
 * backgroundSavedMeasures and looks up the other four views by ID. Either inflate overload builds
 * the tree and hands it to bind, which returns a binding with every field non-null or throws.
 * Three of its IDs are shared with PopUpRotationPhotoBinding, and each binding only resolves them
 * within the root it receives.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpSaveMeasuresBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. It is never searched for, so it adds no failure case to bind.
   */
  @NonNull
  public final ConstraintLayout backgroundSavedMeasures;

  @NonNull
  public final TextView okSaveMeasures;

  @NonNull
  public final LinearLayout savedBracesMeasures;

  @NonNull
  public final TextView savedMeasuresTitle;

  @NonNull
  public final ScrollView scrollSavedMeasures;

  private PopUpSaveMeasuresBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundSavedMeasures, @NonNull TextView okSaveMeasures,
      @NonNull LinearLayout savedBracesMeasures, @NonNull TextView savedMeasuresTitle,
      @NonNull ScrollView scrollSavedMeasures) {
    this.rootView = rootView;
    this.backgroundSavedMeasures = backgroundSavedMeasures;
    this.okSaveMeasures = okSaveMeasures;
    this.savedBracesMeasures = savedBracesMeasures;
    this.savedMeasuresTitle = savedMeasuresTitle;
    this.scrollSavedMeasures = scrollSavedMeasures;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSaveMeasuresBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is detached, and its layout params come only from the layout's own
    // defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSaveMeasuresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView below, so a true attachToParent with a null parent
    // fails there and not in the inflater.
    View root = inflater.inflate(R.layout.pop_up_save_measures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSaveMeasuresBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned before id is set, so a wrong root type throws ClassCastException here instead of
      // reaching the missing-ID message.
      ConstraintLayout backgroundSavedMeasures = (ConstraintLayout) rootView;

      // Checked in the order okSaveMeasures, savedBracesMeasures, savedMeasuresTitle,
      // scrollSavedMeasures, and the first one absent is the one named in the exception.
      id = R.id.okSaveMeasures;
      TextView okSaveMeasures = ViewBindings.findChildViewById(rootView, id);
      if (okSaveMeasures == null) {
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

      return new PopUpSaveMeasuresBinding((ConstraintLayout) rootView, backgroundSavedMeasures,
          okSaveMeasures, savedBracesMeasures, savedMeasuresTitle, scrollSavedMeasures);
    }
    // id still holds the ID of the failed lookup, because each break directly follows its own
    // assignment. getResourceName converts it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
