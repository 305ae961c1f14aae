/*
 * Binds the questionnaire intro layout, with a back text view, a start button, body text and a
 * title, to typed fields under a ConstraintLayout root. inflate builds the view tree and passes
 * its root to bind. bind looks up the four children in a fixed order, stops at the first absent
 * one and throws with its resource name; if none is absent, it returns a binding holding all of
 * them.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView, so whatever handles back navigation here acts on plain text rather
   * than a Button.
   */
  @NonNull
  public final TextView backFromQuestionnaire;

  @NonNull
  public final AppCompatButton startQuestionnaire;

  @NonNull
  public final TextView textQuestionnaire;

  @NonNull
  public final TextView titleQuestionnaire;

  /**
   * Private, so within this class a binding comes from bind after the four views pass their null
   * checks.
   */
  private ActivityQuestionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backFromQuestionnaire, @NonNull AppCompatButton startQuestionnaire,
      @NonNull TextView textQuestionnaire, @NonNull TextView titleQuestionnaire) {
    this.rootView = rootView;
    this.backFromQuestionnaire = backFromQuestionnaire;
    this.startQuestionnaire = startQuestionnaire;
    this.textQuestionnaire = textQuestionnaire;
    this.titleQuestionnaire = titleQuestionnaire;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root, not the parent, which bind
    // needs in order to search inside it.
    View root = inflater.inflate(R.layout.activity_questionnaire, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check skips the constructor and lands on the exception with id still
    // set to the failed lookup; for example, a missing startQuestionnaire is reported even if
    // textQuestionnaire is missing too.
    missingId: {
      id = R.id.backFromQuestionnaire;
      TextView backFromQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (backFromQuestionnaire == null) {
        break missingId;
      }

      id = R.id.startQuestionnaire;
      // A view with this id that is not an AppCompatButton throws ClassCastException here.
      AppCompatButton startQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (startQuestionnaire == null) {
        break missingId;
      }

      id = R.id.textQuestionnaire;
      TextView textQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (textQuestionnaire == null) {
        break missingId;
      }

      id = R.id.titleQuestionnaire;
      TextView titleQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (titleQuestionnaire == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found.
      return new ActivityQuestionnaireBinding((ConstraintLayout) rootView, backFromQuestionnaire,
          startQuestionnaire, textQuestionnaire, titleQuestionnaire);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
