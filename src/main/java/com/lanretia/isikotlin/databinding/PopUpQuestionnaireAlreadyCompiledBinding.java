/*
 * Binds the two TextViews of the pop_up_questionnaire_already_compiled layout,
 * okQuestionnaireCompiled and questionnaireAlreadyCompiled, to final fields. Callers either
 * inflate through an inflate overload or pass an existing tree to bind. Both paths end in bind,
 * which returns a complete binding or throws, so a returned instance never holds a null view.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpQuestionnaireAlreadyCompiledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView okQuestionnaireCompiled;

  @NonNull
  public final TextView questionnaireAlreadyCompiled;

  private PopUpQuestionnaireAlreadyCompiledBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView okQuestionnaireCompiled, @NonNull TextView questionnaireAlreadyCompiled) {
    this.rootView = rootView;
    this.okQuestionnaireCompiled = okQuestionnaireCompiled;
    this.questionnaireAlreadyCompiled = questionnaireAlreadyCompiled;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpQuestionnaireAlreadyCompiledBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root comes back detached from any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpQuestionnaireAlreadyCompiledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_questionnaire_already_compiled, parent, false);
    // Attaching is done here instead of inside inflater.inflate, so a true attachToParent with a
    // null parent fails at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpQuestionnaireAlreadyCompiledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // okQuestionnaireCompiled is checked first, so if both TextViews are absent the exception
      // names it rather than questionnaireAlreadyCompiled.
      id = R.id.okQuestionnaireCompiled;
      TextView okQuestionnaireCompiled = ViewBindings.findChildViewById(rootView, id);
      if (okQuestionnaireCompiled == null) {
        break missingId;
      }

      id = R.id.questionnaireAlreadyCompiled;
      TextView questionnaireAlreadyCompiled = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireAlreadyCompiled == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root is a ConstraintLayout, which matches what
      // getRoot returns.
      return new PopUpQuestionnaireAlreadyCompiledBinding((ConstraintLayout) rootView,
          okQuestionnaireCompiled, questionnaireAlreadyCompiled);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
