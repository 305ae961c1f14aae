/*
 * Binds the pop_up_secretary layout: five TextViews (callButton, callMe, callSecretary,
 * deniedButton, queueSecretary), an ImageView, a LinearLayout and the root ConstraintLayout. bind
 * looks up seven children by ID and reuses the root as callCupPopUp. Both inflate overloads end in
 * bind, so the private constructor only ever receives views that were found.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpSecretaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callButton;

  /**
   * Alias of rootView, so it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout callCupPopUp;

  @NonNull
  public final TextView callMe;

  @NonNull
  public final TextView callSecretary;

  @NonNull
  public final TextView deniedButton;

  @NonNull
  public final ImageView imagePopUpSecretary;

  /**
   * Resolves R.id.linearLayout, the same ID name that PopUpPrivacyBinding uses. Each lookup
   * searches only under the root it is given, so the two bindings never share this view.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView queueSecretary;

  /**
   * Arguments are positional and five of them are TextViews, so bind must pass them in exactly
   * this order. Swapping two TextViews would compile but would bind the wrong views.
   */
  private PopUpSecretaryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView callButton,
      @NonNull ConstraintLayout callCupPopUp, @NonNull TextView callMe,
      @NonNull TextView callSecretary, @NonNull TextView deniedButton,
      @NonNull ImageView imagePopUpSecretary, @NonNull LinearLayout linearLayout,
      @NonNull TextView queueSecretary) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.callCupPopUp = callCupPopUp;
    this.callMe = callMe;
    this.callSecretary = callSecretary;
    this.deniedButton = deniedButton;
    this.imagePopUpSecretary = imagePopUpSecretary;
    this.linearLayout = linearLayout;
    this.queueSecretary = queueSecretary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSecretaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSecretaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and the addView below does so only when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.pop_up_secretary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSecretaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.callButton;
      TextView callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      // Placed between lookups but needs no ID. id still holds R.id.callButton here, and since
      // callButton was found, no break can happen with that value.
      ConstraintLayout callCupPopUp = (ConstraintLayout) rootView;

      id = R.id.callMe;
      TextView callMe = ViewBindings.findChildViewById(rootView, id);
      if (callMe == null) {
        break missingId;
      }

      id = R.id.callSecretary;
      TextView callSecretary = ViewBindings.findChildViewById(rootView, id);
      if (callSecretary == null) {
        break missingId;
      }

      id = R.id.deniedButton;
      TextView deniedButton = ViewBindings.findChildViewById(rootView, id);
      if (deniedButton == null) {
        break missingId;
      }

      id = R.id.imagePopUpSecretary;
      ImageView imagePopUpSecretary = ViewBindings.findChildViewById(rootView, id);
      if (imagePopUpSecretary == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.queueSecretary;
      TextView queueSecretary = ViewBindings.findChildViewById(rootView, id);
      if (queueSecretary == null) {
        break missingId;
      }

      // The cast succeeds only when the root is a ConstraintLayout. The same object is passed both
      // as rootView and as callCupPopUp.
      return new PopUpSecretaryBinding((ConstraintLayout) rootView, callButton, callCupPopUp,
          callMe, callSecretary, deniedButton, imagePopUpSecretary, linearLayout, queueSecretary);
    }
    // Reached only through a break, with id set to the first of the seven lookups that returned
    // null, which is then converted to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
