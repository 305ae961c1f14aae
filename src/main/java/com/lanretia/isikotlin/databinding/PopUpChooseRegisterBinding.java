/*
 * Wraps the pop_up_choose_register layout: two Buttons, a LinearLayout and a TextView, plus the
 * ConstraintLayout root, which is also exposed as chooseRegisterLayout. The inflate methods
 * inflate without attaching, optionally add the view to the parent, and pass it to bind. bind
 * takes the root by cast, resolves the four children in order, and throws a NullPointerException
 * naming the first missing ID.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpChooseRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout chooseRegisterLayout;

  @NonNull
  public final Button lanretiaPatient;

  @NonNull
  public final LinearLayout linearLayoutChooseRegister;

  @NonNull
  public final Button other;

  /**
   * Its layout ID is who_you_are; only the Java field uses the camel-case name.
   */
  @NonNull
  public final TextView whoYouAre;

  private PopUpChooseRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chooseRegisterLayout, @NonNull Button lanretiaPatient,
      @NonNull LinearLayout linearLayoutChooseRegister, @NonNull Button other,
      @NonNull TextView whoYouAre) {
    this.rootView = rootView;
    this.chooseRegisterLayout = chooseRegisterLayout;
    this.lanretiaPatient = lanretiaPatient;
    this.linearLayoutChooseRegister = linearLayoutChooseRegister;
    this.other = other;
    this.whoYouAre = whoYouAre;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpChooseRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpChooseRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; with attachToParent true, a null parent makes
    // the addView below throw.
    View root = inflater.inflate(R.layout.pop_up_choose_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpChooseRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taking the root by cast comes before any lookup and leaves id unset. The block still
      // cannot exit with id unset, because every break follows an assignment to id.
      ConstraintLayout chooseRegisterLayout = (ConstraintLayout) rootView;

      id = R.id.lanretiaPatient;
      Button lanretiaPatient = ViewBindings.findChildViewById(rootView, id);
      if (lanretiaPatient == null) {
        break missingId;
      }

      id = R.id.linearLayoutChooseRegister;
      LinearLayout linearLayoutChooseRegister = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutChooseRegister == null) {
        break missingId;
      }

      id = R.id.other;
      Button other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      // This lookup has to use the layout's underscore ID. If that ID is renamed in the layout,
      // the lookup breaks out here and reports it as missing.
      id = R.id.who_you_are;
      TextView whoYouAre = ViewBindings.findChildViewById(rootView, id);
      if (whoYouAre == null) {
        break missingId;
      }

      return new PopUpChooseRegisterBinding((ConstraintLayout) rootView, chooseRegisterLayout,
          lanretiaPatient, linearLayoutChooseRegister, other, whoYouAre);
    }
    // The resource name of the failed ID, such as who_you_are's, completes the exception message
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
