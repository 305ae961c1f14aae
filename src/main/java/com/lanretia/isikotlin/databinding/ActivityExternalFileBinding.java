/*
 * Gives typed access to the eight required views of the activity_external_file layout, whose root
 * is a ConstraintLayout. Both inflate overloads build the view tree and hand its root to bind, and
 * bind can also be called on a tree inflated elsewhere. bind looks each view up by ID in a fixed
 * order and passes them to the private constructor only once all are found, so every public field
 * is final and non-null for the life of the object. The first ID that cannot be found ends bind
 * with a NullPointerException instead of a partly filled binding.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityExternalFileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out through getRoot; it only reaches the
   * constructor after bind has cast the root view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout layoutSearchPatient;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText whichPatientIdEditText;

  @NonNull
  public final LinearLayout whichPatientIdSearchBar;

  @NonNull
  public final ImageButton whichPatientIdSearchButton;

  @NonNull
  public final TextView whichPatientIdText;

  @NonNull
  public final LinearLayout whichPatientLinearLayout;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null.
   */
  private ActivityExternalFileBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout layoutSearchPatient, @NonNull ScrollView scrollView,
      @NonNull EditText whichPatientIdEditText, @NonNull LinearLayout whichPatientIdSearchBar,
      @NonNull ImageButton whichPatientIdSearchButton, @NonNull TextView whichPatientIdText,
      @NonNull LinearLayout whichPatientLinearLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.layoutSearchPatient = layoutSearchPatient;
    this.scrollView = scrollView;
    this.whichPatientIdEditText = whichPatientIdEditText;
    this.whichPatientIdSearchBar = whichPatientIdSearchBar;
    this.whichPatientIdSearchButton = whichPatientIdSearchButton;
    this.whichPatientIdText = whichPatientIdText;
    this.whichPatientLinearLayout = whichPatientLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container until a caller adds
   * it to one.
   */
  @NonNull
  public static ActivityExternalFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExternalFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting LayoutParams. attachToRoot stays
    // false so the call returns the layout's own root rather than the parent, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.activity_external_file, parent, false);
    // Attaching requires a non-null parent: with attachToParent true and a null parent, addView is
    // called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExternalFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_view;
      // findChildViewById is generic, so a view with this ID that is not a CardView fails the
      // implicit cast here with a ClassCastException rather than leaving the block.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.layoutSearchPatient;
      LinearLayout layoutSearchPatient = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchPatient == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.whichPatientIdEditText;
      EditText whichPatientIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (whichPatientIdEditText == null) {
        break missingId;
      }

      id = R.id.whichPatientIdSearchBar;
      LinearLayout whichPatientIdSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (whichPatientIdSearchBar == null) {
        break missingId;
      }

      id = R.id.whichPatientIdSearchButton;
      ImageButton whichPatientIdSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (whichPatientIdSearchButton == null) {
        break missingId;
      }

      id = R.id.whichPatientIdText;
      TextView whichPatientIdText = ViewBindings.findChildViewById(rootView, id);
      if (whichPatientIdText == null) {
        break missingId;
      }

      id = R.id.whichPatientLinearLayout;
      LinearLayout whichPatientLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (whichPatientLinearLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; a root that is not a ConstraintLayout still
      // fails this cast.
      return new ActivityExternalFileBinding((ConstraintLayout) rootView, cardView,
          layoutSearchPatient, scrollView, whichPatientIdEditText, whichPatientIdSearchBar,
          whichPatientIdSearchButton, whichPatientIdText, whichPatientLinearLayout);
    }
    // Turns the numeric ID into a readable name of the form "com.lanretia.isikotlin:id/card_view" for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if card_view and layoutSearchPatient are found but scroll_view is not, id still
    // holds R.id.scroll_view and the message ends with that view's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
