/*
 * Binds the questionnaire-completed layout to typed fields: a button, a body text and a title
 * under a CoordinatorLayout root. inflate builds the view tree and passes its root to bind. bind
 * resolves the three children in order and returns a binding when all are present; otherwise it
 * throws for the first one it could not find. The root type differs from the ConstraintLayout used
 * by the questionnaire screens, and getRoot() is typed to match.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityQuestionnaireDoneBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton questionnaireDoneButton;

  @NonNull
  public final TextView questionnaireDoneText;

  @NonNull
  public final TextView questionnaireDoneTitle;

  /**
   * Called from bind once all three views are non-null.
   */
  private ActivityQuestionnaireDoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton questionnaireDoneButton, @NonNull TextView questionnaireDoneText,
      @NonNull TextView questionnaireDoneTitle) {
    this.rootView = rootView;
    this.questionnaireDoneButton = questionnaireDoneButton;
    this.questionnaireDoneText = questionnaireDoneText;
    this.questionnaireDoneTitle = questionnaireDoneTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is this layout, which bind expects to be a
    // CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_questionnaire_done, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireDoneBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its search, so after a break the id variable names the missing
    // view.
    missingId: {
      id = R.id.questionnaireDoneButton;
      // The assignment fixes the expected type, so a view with this id that is not an
      // AppCompatButton throws ClassCastException instead of the missing-id exception.
      AppCompatButton questionnaireDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireDoneButton == null) {
        break missingId;
      }

      id = R.id.questionnaireDoneText;
      TextView questionnaireDoneText = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireDoneText == null) {
        break missingId;
      }

      id = R.id.questionnaireDoneTitle;
      TextView questionnaireDoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireDoneTitle == null) {
        break missingId;
      }

      // If the root is not a CoordinatorLayout, this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new ActivityQuestionnaireDoneBinding((CoordinatorLayout) rootView,
          questionnaireDoneButton, questionnaireDoneText, questionnaireDoneTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
