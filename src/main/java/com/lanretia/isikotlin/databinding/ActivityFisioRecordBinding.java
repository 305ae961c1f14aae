/*
 * Holds typed references to the eight required views of the activity_fisio_record layout, rooted
 * at a ConstraintLayout. inflate creates the tree and always finishes by calling bind. bind
 * resolves each ID in the same order as the fields and stops at the first one that cannot be
 * found; otherwise it builds the object in one constructor call. Nothing is looked up again later:
 * the fields are final and point at the views found during bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityFisioRecordBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot, which returns this same object every
   * time.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton backRecordFisio;

  @NonNull
  public final ImageButton forwardRecordFisio;

  @NonNull
  public final LinearLayout parentDayCard;

  @NonNull
  public final LinearLayout recordFisioChart;

  @NonNull
  public final TextView recordFisioDates;

  @NonNull
  public final ScrollView scrollFisioRecord;

  @NonNull
  public final TextView toolbarFisioRecordTitle;

  /**
   * Receives views that bind has already proven non-null, and only stores the references without
   * checks of its own.
   */
  private ActivityFisioRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton backRecordFisio,
      @NonNull ImageButton forwardRecordFisio, @NonNull LinearLayout parentDayCard,
      @NonNull LinearLayout recordFisioChart, @NonNull TextView recordFisioDates,
      @NonNull ScrollView scrollFisioRecord, @NonNull TextView toolbarFisioRecordTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backRecordFisio = backRecordFisio;
    this.forwardRecordFisio = forwardRecordFisio;
    this.parentDayCard = parentDayCard;
    this.recordFisioChart = recordFisioChart;
    this.recordFisioDates = recordFisioDates;
    this.scrollFisioRecord = scrollFisioRecord;
    this.toolbarFisioRecordTitle = toolbarFisioRecordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivityFisioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFisioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says, so the returned view is the layout
    // root that bind can search and cast. Any attaching asked for happens in the next step.
    View root = inflater.inflate(R.layout.activity_fisio_record, parent, false);
    // A true flag with a null parent makes addView run on null and throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFisioRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backButton;
      // Each lookup casts its result to the declared type, so a view with this ID but of another
      // class throws ClassCastException instead of being reported as missing.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backRecordFisio;
      ImageButton backRecordFisio = ViewBindings.findChildViewById(rootView, id);
      if (backRecordFisio == null) {
        break missingId;
      }

      id = R.id.forwardRecordFisio;
      ImageButton forwardRecordFisio = ViewBindings.findChildViewById(rootView, id);
      if (forwardRecordFisio == null) {
        break missingId;
      }

      id = R.id.parentDayCard;
      LinearLayout parentDayCard = ViewBindings.findChildViewById(rootView, id);
      if (parentDayCard == null) {
        break missingId;
      }

      id = R.id.recordFisioChart;
      LinearLayout recordFisioChart = ViewBindings.findChildViewById(rootView, id);
      if (recordFisioChart == null) {
        break missingId;
      }

      id = R.id.recordFisioDates;
      TextView recordFisioDates = ViewBindings.findChildViewById(rootView, id);
      if (recordFisioDates == null) {
        break missingId;
      }

      id = R.id.scrollFisioRecord;
      ScrollView scrollFisioRecord = ViewBindings.findChildViewById(rootView, id);
      if (scrollFisioRecord == null) {
        break missingId;
      }

      id = R.id.toolbarFisioRecordTitle;
      TextView toolbarFisioRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFisioRecordTitle == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so it must be a ConstraintLayout or this line
      // throws.
      return new ActivityFisioRecordBinding((ConstraintLayout) rootView, backButton, backRecordFisio,
          forwardRecordFisio, parentDayCard, recordFisioChart, recordFisioDates, scrollFisioRecord,
          toolbarFisioRecordTitle);
    }
    // id is the last value assigned before the break, so it names the first missing view. For
    // example, with backButton present and backRecordFisio absent, it is R.id.backRecordFisio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
