/*
 * Wraps the inflated activity_corset_record layout so that callers reach its fourteen child views
 * through typed final fields instead of repeated findViewById calls. Control enters through either
 * inflate overload, which inflates the layout and hands the root to bind. bind looks up every
 * required view in a fixed order, stops at the first one that is absent and reports its resource
 * name. If all are present, it passes them to the private constructor. The object only holds
 * references and keeps no other state.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityCorsetRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the given root to ConstraintLayout,
   * so a layout with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and non-null because bind builds an instance only after each
   * lookup succeeded; the declared type must match the view class in the layout, since the generic
   * lookup result is cast on assignment.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton backRecordCorset;

  @NonNull
  public final TextView corsetRecordDetails;

  @NonNull
  public final LinearLayout corsetRecordLayout0;

  @NonNull
  public final LinearLayout corsetRecordLayout1;

  @NonNull
  public final ScrollView corsetRecordLayout2;

  @NonNull
  public final TextView corsetRecordTitle;

  @NonNull
  public final ImageButton forwardRecordCorset;

  @NonNull
  public final LinearLayout parentCorsetRecord;

  @NonNull
  public final LinearLayout parentDayCardCorset;

  @NonNull
  public final LinearLayout recordCorsetChart;

  @NonNull
  public final TextView recordCorsetDates;

  @NonNull
  public final LinearLayout recordCorsetText;

  @NonNull
  public final Toolbar toolbarRecordCorset;

  /**
   * Private so that bind is the only way to build an instance, which is what keeps the non-null
   * guarantee on every field; arguments arrive in field declaration order.
   */
  private ActivityCorsetRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton backRecordCorset,
      @NonNull TextView corsetRecordDetails, @NonNull LinearLayout corsetRecordLayout0,
      @NonNull LinearLayout corsetRecordLayout1, @NonNull ScrollView corsetRecordLayout2,
      @NonNull TextView corsetRecordTitle, @NonNull ImageButton forwardRecordCorset,
      @NonNull LinearLayout parentCorsetRecord, @NonNull LinearLayout parentDayCardCorset,
      @NonNull LinearLayout recordCorsetChart, @NonNull TextView recordCorsetDates,
      @NonNull LinearLayout recordCorsetText, @NonNull Toolbar toolbarRecordCorset) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backRecordCorset = backRecordCorset;
    this.corsetRecordDetails = corsetRecordDetails;
    this.corsetRecordLayout0 = corsetRecordLayout0;
    this.corsetRecordLayout1 = corsetRecordLayout1;
    this.corsetRecordLayout2 = corsetRecordLayout2;
    this.corsetRecordTitle = corsetRecordTitle;
    this.forwardRecordCorset = forwardRecordCorset;
    this.parentCorsetRecord = parentCorsetRecord;
    this.parentDayCardCorset = parentDayCardCorset;
    this.recordCorsetChart = recordCorsetChart;
    this.recordCorsetDates = recordCorsetDates;
    this.recordCorsetText = recordCorsetText;
    this.toolbarRecordCorset = toolbarRecordCorset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorsetRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout parameters have nothing to be resolved against, so they
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorsetRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; passing parent still lets it build layout params
    // for the root, and attachment is done only by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_corset_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorsetRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a null result breaks out with id holding that
    // view's resource id and no later view is checked. For example, if recordCorsetDates is
    // absent, backButton through recordCorsetChart are found, id ends as R.id.recordCorsetDates
    // and the message names it.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backRecordCorset;
      ImageButton backRecordCorset = ViewBindings.findChildViewById(rootView, id);
      if (backRecordCorset == null) {
        break missingId;
      }

      id = R.id.corsetRecordDetails;
      TextView corsetRecordDetails = ViewBindings.findChildViewById(rootView, id);
      if (corsetRecordDetails == null) {
        break missingId;
      }

      id = R.id.corsetRecordLayout0;
      LinearLayout corsetRecordLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (corsetRecordLayout0 == null) {
        break missingId;
      }

      id = R.id.corsetRecordLayout1;
      LinearLayout corsetRecordLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (corsetRecordLayout1 == null) {
        break missingId;
      }

      id = R.id.corsetRecordLayout2;
      ScrollView corsetRecordLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (corsetRecordLayout2 == null) {
        break missingId;
      }

      id = R.id.corsetRecordTitle;
      TextView corsetRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (corsetRecordTitle == null) {
        break missingId;
      }

      id = R.id.forwardRecordCorset;
      ImageButton forwardRecordCorset = ViewBindings.findChildViewById(rootView, id);
      if (forwardRecordCorset == null) {
        break missingId;
      }

      id = R.id.parentCorsetRecord;
      LinearLayout parentCorsetRecord = ViewBindings.findChildViewById(rootView, id);
      if (parentCorsetRecord == null) {
        break missingId;
      }

      id = R.id.parentDayCardCorset;
      LinearLayout parentDayCardCorset = ViewBindings.findChildViewById(rootView, id);
      if (parentDayCardCorset == null) {
        break missingId;
      }

      id = R.id.recordCorsetChart;
      LinearLayout recordCorsetChart = ViewBindings.findChildViewById(rootView, id);
      if (recordCorsetChart == null) {
        break missingId;
      }

      id = R.id.recordCorsetDates;
      TextView recordCorsetDates = ViewBindings.findChildViewById(rootView, id);
      if (recordCorsetDates == null) {
        break missingId;
      }

      id = R.id.recordCorsetText;
      LinearLayout recordCorsetText = ViewBindings.findChildViewById(rootView, id);
      if (recordCorsetText == null) {
        break missingId;
      }

      id = R.id.toolbarRecordCorset;
      Toolbar toolbarRecordCorset = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRecordCorset == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, which makes the constructor's
      // @NonNull parameters hold.
      return new ActivityCorsetRecordBinding((ConstraintLayout) rootView, backButton,
          backRecordCorset, corsetRecordDetails, corsetRecordLayout0, corsetRecordLayout1,
          corsetRecordLayout2, corsetRecordTitle, forwardRecordCorset, parentCorsetRecord,
          parentDayCardCorset, recordCorsetChart, recordCorsetDates, recordCorsetText,
          toolbarRecordCorset);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the thrown
    // NullPointerException identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
