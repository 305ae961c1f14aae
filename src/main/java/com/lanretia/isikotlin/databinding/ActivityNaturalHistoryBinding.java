/*
 * Binds the activity_natural_history layout: a ConstraintLayout root with five Buttons, two
 * ImageButtons, four EditTexts, two TextViews and an androidx Toolbar. bind fetches the fourteen
 * children in alphabetical order of their ids and stops at the first one missing, throwing
 * NullPointerException with that id's resource name. Only when all fourteen exist is the binding
 * built. Both inflate overloads route through bind, so a freshly inflated layout is checked
 * exactly like a root supplied by the caller.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * View binding for the activity_natural_history layout.
 */
@SuppressWarnings("unused")
public final class ActivityNaturalHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button adolescentButton;

  @NonNull
  public final ImageButton backNaturalHistory;

  /**
   * One of four EditText inputs; the binding holds only references and never reads or changes
   * their text.
   */
  @NonNull
  public final EditText bornDateEditText;

  @NonNull
  public final EditText cobbDegreesEditText;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button femaleButton;

  @NonNull
  public final ImageButton infoNaturalHistory;

  @NonNull
  public final Button maleButton;

  @NonNull
  public final EditText risserEditText;

  @NonNull
  public final EditText rxDateEditText;

  @NonNull
  public final TextView scoliosisTypoTitle;

  /**
   * Declared as the androidx.appcompat Toolbar. A platform android.widget.Toolbar under this id
   * would make bind throw ClassCastException.
   */
  @NonNull
  public final Toolbar toolbarNaturalHistory;

  @NonNull
  public final TextView toolbarTitleNaturalHistory;

  @NonNull
  public final Button youthButton;

  private ActivityNaturalHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button adolescentButton, @NonNull ImageButton backNaturalHistory,
      @NonNull EditText bornDateEditText, @NonNull EditText cobbDegreesEditText,
      @NonNull Button doneButton, @NonNull Button femaleButton,
      @NonNull ImageButton infoNaturalHistory, @NonNull Button maleButton,
      @NonNull EditText risserEditText, @NonNull EditText rxDateEditText,
      @NonNull TextView scoliosisTypoTitle, @NonNull Toolbar toolbarNaturalHistory,
      @NonNull TextView toolbarTitleNaturalHistory, @NonNull Button youthButton) {
    this.rootView = rootView;
    this.adolescentButton = adolescentButton;
    this.backNaturalHistory = backNaturalHistory;
    this.bornDateEditText = bornDateEditText;
    this.cobbDegreesEditText = cobbDegreesEditText;
    this.doneButton = doneButton;
    this.femaleButton = femaleButton;
    this.infoNaturalHistory = infoNaturalHistory;
    this.maleButton = maleButton;
    this.risserEditText = risserEditText;
    this.rxDateEditText = rxDateEditText;
    this.scoliosisTypoTitle = scoliosisTypoTitle;
    this.toolbarNaturalHistory = toolbarNaturalHistory;
    this.toolbarTitleNaturalHistory = toolbarTitleNaturalHistory;
    this.youthButton = youthButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNaturalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNaturalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_natural_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNaturalHistoryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the throw after the labelled block can name the
    // view that was missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id. If several views are missing, the error names the
      // first in that order: with doneButton and maleButton both absent, the message names
      // doneButton.
      id = R.id.adolescentButton;
      Button adolescentButton = ViewBindings.findChildViewById(rootView, id);
      if (adolescentButton == null) {
        break missingId;
      }

      id = R.id.backNaturalHistory;
      ImageButton backNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (backNaturalHistory == null) {
        break missingId;
      }

      id = R.id.bornDateEditText;
      EditText bornDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (bornDateEditText == null) {
        break missingId;
      }

      id = R.id.cobbDegreesEditText;
      EditText cobbDegreesEditText = ViewBindings.findChildViewById(rootView, id);
      if (cobbDegreesEditText == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.femaleButton;
      Button femaleButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleButton == null) {
        break missingId;
      }

      id = R.id.infoNaturalHistory;
      ImageButton infoNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (infoNaturalHistory == null) {
        break missingId;
      }

      id = R.id.maleButton;
      Button maleButton = ViewBindings.findChildViewById(rootView, id);
      if (maleButton == null) {
        break missingId;
      }

      id = R.id.risserEditText;
      EditText risserEditText = ViewBindings.findChildViewById(rootView, id);
      if (risserEditText == null) {
        break missingId;
      }

      id = R.id.rxDateEditText;
      EditText rxDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (rxDateEditText == null) {
        break missingId;
      }

      id = R.id.scoliosisTypoTitle;
      TextView scoliosisTypoTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoliosisTypoTitle == null) {
        break missingId;
      }

      id = R.id.toolbarNaturalHistory;
      // If the layout declares a different Toolbar class under this id, the assignment throws
      // ClassCastException rather than breaking to the missing-id path.
      Toolbar toolbarNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNaturalHistory == null) {
        break missingId;
      }

      id = R.id.toolbarTitleNaturalHistory;
      TextView toolbarTitleNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleNaturalHistory == null) {
        break missingId;
      }

      id = R.id.youthButton;
      Button youthButton = ViewBindings.findChildViewById(rootView, id);
      if (youthButton == null) {
        break missingId;
      }

      // All fourteen views were found. The root cast here throws ClassCastException only after
      // every child lookup has succeeded.
      return new ActivityNaturalHistoryBinding((ConstraintLayout) rootView, adolescentButton,
          backNaturalHistory, bornDateEditText, cobbDegreesEditText, doneButton, femaleButton,
          infoNaturalHistory, maleButton, risserEditText, rxDateEditText, scoliosisTypoTitle,
          toolbarNaturalHistory, toolbarTitleNaturalHistory, youthButton);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
