/*
 * Binds the registration screen's views: name, surname, mail, password and confirm-password
 * EditTexts, a Spinner, a country code picker, an age CheckBox, register and denied buttons, an
 * image, a description, and the layouts and cards around them. Inflation through either inflate
 * overload ends in bind. bind looks up fifteen children by ID in alphabetical field order and
 * stops at the first one absent, throwing with its resource name. The root ConstraintLayout is
 * stored twice, as rootView and as otherBackgroundRegister, because that field is the root itself
 * rather than a child.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;
import com.lanretia.isikotlin.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBoxMore13Years;

  @NonNull
  public final EditText confirmPassRegister;

  /**
   * Its type comes from the com.hbb20 library, so the layout's view with this ID must be that
   * class or the typed assignment in bind fails.
   */
  @NonNull
  public final CountryCodePicker countryPicker;

  @NonNull
  public final Button deniedButton;

  @NonNull
  public final ImageView imagePopUpRegister;

  @NonNull
  public final LinearLayout linearLayoutRegister;

  @NonNull
  public final EditText mailRegister;

  @NonNull
  public final EditText nameRegister;

  /**
   * Same object as rootView; bind fills it by casting the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout otherBackgroundRegister;

  @NonNull
  public final CardView otherBorderRegister;

  @NonNull
  public final CardView otherContainerRegister;

  @NonNull
  public final EditText passwordRegister;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView registerDescription;

  @NonNull
  public final Spinner spinnerRegister;

  @NonNull
  public final EditText surnameRegister;

  /**
   * Private so that instances come only from bind, which passes in only views that were found in
   * the inflated tree.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBoxMore13Years, @NonNull EditText confirmPassRegister,
      @NonNull CountryCodePicker countryPicker, @NonNull Button deniedButton,
      @NonNull ImageView imagePopUpRegister, @NonNull LinearLayout linearLayoutRegister,
      @NonNull EditText mailRegister, @NonNull EditText nameRegister,
      @NonNull ConstraintLayout otherBackgroundRegister, @NonNull CardView otherBorderRegister,
      @NonNull CardView otherContainerRegister, @NonNull EditText passwordRegister,
      @NonNull Button registerButton, @NonNull TextView registerDescription,
      @NonNull Spinner spinnerRegister, @NonNull EditText surnameRegister) {
    this.rootView = rootView;
    this.checkBoxMore13Years = checkBoxMore13Years;
    this.confirmPassRegister = confirmPassRegister;
    this.countryPicker = countryPicker;
    this.deniedButton = deniedButton;
    this.imagePopUpRegister = imagePopUpRegister;
    this.linearLayoutRegister = linearLayoutRegister;
    this.mailRegister = mailRegister;
    this.nameRegister = nameRegister;
    this.otherBackgroundRegister = otherBackgroundRegister;
    this.otherBorderRegister = otherBorderRegister;
    this.otherContainerRegister = otherContainerRegister;
    this.passwordRegister = passwordRegister;
    this.registerButton = registerButton;
    this.registerDescription = registerDescription;
    this.spinnerRegister = spinnerRegister;
    this.surnameRegister = surnameRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, delegating to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false gives the root matching layout parameters but
    // returns the root itself for binding. addView then attaches it only on request, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a lookup returns null and breaks out of this
    // block, id is exactly the missing view's ID. Lookups run in a fixed order, and a missing view
    // stops the process before any later view is checked.
    missingId: {
      id = R.id.checkBoxMore13Years;
      CheckBox checkBoxMore13Years = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxMore13Years == null) {
        break missingId;
      }

      id = R.id.confirmPassRegister;
      EditText confirmPassRegister = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassRegister == null) {
        break missingId;
      }

      id = R.id.countryPicker;
      CountryCodePicker countryPicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPicker == null) {
        break missingId;
      }

      id = R.id.deniedButton;
      Button deniedButton = ViewBindings.findChildViewById(rootView, id);
      if (deniedButton == null) {
        break missingId;
      }

      id = R.id.imagePopUpRegister;
      ImageView imagePopUpRegister = ViewBindings.findChildViewById(rootView, id);
      if (imagePopUpRegister == null) {
        break missingId;
      }

      id = R.id.linearLayoutRegister;
      LinearLayout linearLayoutRegister = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRegister == null) {
        break missingId;
      }

      id = R.id.mailRegister;
      EditText mailRegister = ViewBindings.findChildViewById(rootView, id);
      if (mailRegister == null) {
        break missingId;
      }

      id = R.id.nameRegister;
      EditText nameRegister = ViewBindings.findChildViewById(rootView, id);
      if (nameRegister == null) {
        break missingId;
      }

      // The background layout is the root itself. ViewBindings.findChildViewById searches only the
      // root's descendants, so a lookup would not find it. It is therefore taken by a direct cast
      // with no null check, and id is left unchanged.
      ConstraintLayout otherBackgroundRegister = (ConstraintLayout) rootView;

      id = R.id.otherBorderRegister;
      CardView otherBorderRegister = ViewBindings.findChildViewById(rootView, id);
      if (otherBorderRegister == null) {
        break missingId;
      }

      id = R.id.otherContainerRegister;
      CardView otherContainerRegister = ViewBindings.findChildViewById(rootView, id);
      if (otherContainerRegister == null) {
        break missingId;
      }

      id = R.id.passwordRegister;
      EditText passwordRegister = ViewBindings.findChildViewById(rootView, id);
      if (passwordRegister == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.registerDescription;
      TextView registerDescription = ViewBindings.findChildViewById(rootView, id);
      if (registerDescription == null) {
        break missingId;
      }

      id = R.id.spinnerRegister;
      Spinner spinnerRegister = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRegister == null) {
        break missingId;
      }

      id = R.id.surnameRegister;
      EditText surnameRegister = ViewBindings.findChildViewById(rootView, id);
      if (surnameRegister == null) {
        break missingId;
      }

      // Casting the root again yields the same object as otherBackgroundRegister, so both fields
      // point at one view. The cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, checkBoxMore13Years,
          confirmPassRegister, countryPicker, deniedButton, imagePopUpRegister, linearLayoutRegister,
          mailRegister, nameRegister, otherBackgroundRegister, otherBorderRegister,
          otherContainerRegister, passwordRegister, registerButton, registerDescription,
          spinnerRegister, surnameRegister);
    }
    // Example message: "Missing required view with ID: com.lanretia.isikotlin:id/mailRegister".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
