/*
 * Gives typed access to the minute-entry pop-up's views: an EditText, a title, cancel and record
 * texts, and a linear layout. inflate loads R.layout.pop_up_insert_minutes and passes it to bind,
 * which resolves each child by id or throws naming the first one absent. The root ConstraintLayout
 * is held twice, in rootView for getRoot and in insertMinutesBackground, so both give the same
 * object.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpInsertMinutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView insertCancel;

  @NonNull
  public final EditText insertMinutes;

  @NonNull
  public final ConstraintLayout insertMinutesBackground;

  @NonNull
  public final LinearLayout insertMinutesLayout;

  @NonNull
  public final TextView insertMinutesTitle;

  @NonNull
  public final TextView insertRecord;

  private PopUpInsertMinutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView insertCancel, @NonNull EditText insertMinutes,
      @NonNull ConstraintLayout insertMinutesBackground, @NonNull LinearLayout insertMinutesLayout,
      @NonNull TextView insertMinutesTitle, @NonNull TextView insertRecord) {
    this.rootView = rootView;
    this.insertCancel = insertCancel;
    this.insertMinutes = insertMinutes;
    this.insertMinutesBackground = insertMinutesBackground;
    this.insertMinutesLayout = insertMinutesLayout;
    this.insertMinutesTitle = insertMinutesTitle;
    this.insertRecord = insertRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpInsertMinutesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout attributes are not turned into parameters
    // here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpInsertMinutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the explicit addView below does it instead
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_insert_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpInsertMinutesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.insertCancel;
      TextView insertCancel = ViewBindings.findChildViewById(rootView, id);
      if (insertCancel == null) {
        break missingId;
      }

      id = R.id.insertMinutes;
      // An EditText is required, so a view of another class under this id throws
      // ClassCastException at the assignment.
      EditText insertMinutes = ViewBindings.findChildViewById(rootView, id);
      if (insertMinutes == null) {
        break missingId;
      }

      // Instead of a lookup, the root is reused as the background, so this view can never be
      // reported missing, but the cast throws ClassCastException if the root is another type;
      // because it sits between lookups, that failure comes before insertMinutesLayout is
      // searched.
      ConstraintLayout insertMinutesBackground = (ConstraintLayout) rootView;

      id = R.id.insertMinutesLayout;
      LinearLayout insertMinutesLayout = ViewBindings.findChildViewById(rootView, id);
      if (insertMinutesLayout == null) {
        break missingId;
      }

      id = R.id.insertMinutesTitle;
      TextView insertMinutesTitle = ViewBindings.findChildViewById(rootView, id);
      if (insertMinutesTitle == null) {
        break missingId;
      }

      id = R.id.insertRecord;
      TextView insertRecord = ViewBindings.findChildViewById(rootView, id);
      if (insertRecord == null) {
        break missingId;
      }

      return new PopUpInsertMinutesBinding((ConstraintLayout) rootView, insertCancel, insertMinutes,
          insertMinutesBackground, insertMinutesLayout, insertMinutesTitle, insertRecord);
    }
    // With insertCancel and insertMinutes found but insertMinutesLayout absent, id is
    // R.id.insertMinutesLayout when the block is left, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
