/*
 * Binds the find-patient pop-up: a CardView, three LinearLayouts, an EditText, an ImageButton and
 * a TextView, all required, plus the ConstraintLayout root. inflate produces the tree from the
 * layout resource and passes it to bind. bind looks up the seven children one by one in a fixed
 * order. The first lookup that returns null ends the search, and its id's resource name goes into
 * the thrown exception. Otherwise every reference is handed to the private constructor, and the
 * object stores them without further checks.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpFindPatientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.card_view, so the field name and the layout id differ in spelling.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout layoutSearchPatient;

  /**
   * Only a reference is held here; the entered text is read from it by callers.
   */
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

  private PopUpFindPatientBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout layoutSearchPatient, @NonNull EditText whichPatientIdEditText,
      @NonNull LinearLayout whichPatientIdSearchBar,
      @NonNull ImageButton whichPatientIdSearchButton, @NonNull TextView whichPatientIdText,
      @NonNull LinearLayout whichPatientLinearLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.layoutSearchPatient = layoutSearchPatient;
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

  @NonNull
  public static PopUpFindPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpFindPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false, so parent only affects LayoutParams and the call returns
    // the inflated root.
    View root = inflater.inflate(R.layout.pop_up_find_patient, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because this call is made on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpFindPatientBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // This is the first of seven lookups, and their order decides which id is named when more
      // than one view is absent.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.layoutSearchPatient;
      LinearLayout layoutSearchPatient = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchPatient == null) {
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

      // The arguments are passed in the constructor's parameter order; swapping two views of the
      // same type, such as the LinearLayouts, would still compile but bind them to the wrong
      // fields.
      return new PopUpFindPatientBinding((ConstraintLayout) rootView, cardView, layoutSearchPatient,
          whichPatientIdEditText, whichPatientIdSearchBar, whichPatientIdSearchButton,
          whichPatientIdText, whichPatientLinearLayout);
    }
    // For example, if whichPatientIdSearchButton is absent, the four earlier lookups succeeded,
    // the message names that id, and the last two ids were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
