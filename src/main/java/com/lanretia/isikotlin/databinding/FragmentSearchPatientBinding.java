/*
 * Keeps references to the six child views of the fragment_search_patient layout: a CardView, three
 * LinearLayouts, an ImageButton and an EditText. inflate builds the layout and hands its root to
 * bind. bind looks each view up by ID in a fixed order. It returns a filled binding only when all
 * six are present; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentSearchPatientBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound to the ID card_view; the underscore name becomes cardView as a field, so a search for
   * the field name alone will not find the layout ID.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout layoutSearchPatient;

  @NonNull
  public final LinearLayout patientLinearLayout;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final EditText surnameFindPatient;

  /**
   * Private, so instances come only from bind; the parameters after rootView must stay in the
   * order bind passes them.
   */
  private FragmentSearchPatientBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout layoutSearchPatient, @NonNull LinearLayout patientLinearLayout,
      @NonNull LinearLayout searchBar, @NonNull ImageButton searchButton,
      @NonNull EditText surnameFindPatient) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.layoutSearchPatient = layoutSearchPatient;
    this.patientLinearLayout = patientLinearLayout;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.surnameFindPatient = surnameFindPatient;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root, not parent, and
    // parent.addView below does the attaching when asked. A true attachToParent with a null parent
    // fails at that addView call.
    View root = inflater.inflate(R.layout.fragment_search_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchPatientBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this block. For example, if searchBar and
    // searchButton are both missing, the message names searchBar, because it is looked up first.
    missingId: {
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

      id = R.id.patientLinearLayout;
      LinearLayout patientLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (patientLinearLayout == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.surnameFindPatient;
      EditText surnameFindPatient = ViewBindings.findChildViewById(rootView, id);
      if (surnameFindPatient == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails at this cast with a ClassCastException, after every
      // lookup has succeeded.
      return new FragmentSearchPatientBinding((FrameLayout) rootView, cardView, layoutSearchPatient,
          patientLinearLayout, searchBar, searchButton, surnameFindPatient);
    }
    // id holds the failing lookup's ID, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
