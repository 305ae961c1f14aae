/*
 * Binds the questionnaire-notes layout to typed fields: two linear layouts, a logo image, an
 * editable notes field and a title under a ConstraintLayout root. inflate builds the view tree and
 * passes its root to bind. bind resolves the five children in order and stops at the first absent
 * one with an exception naming it. Otherwise it returns a binding whose final fields point at
 * those views. Callers read the entered notes through questionnaireNotes, and they add click
 * handling to the two container layouts through their fields.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityQuestionnaireNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout rather than a button, so any click handling on it is set on the container.
   */
  @NonNull
  public final LinearLayout buttonLayoutQuestionnaire;

  @NonNull
  public final LinearLayout cancelLayout;

  @NonNull
  public final ImageView logoQuestionnaires;

  /**
   * The EditText holding the notes the user types; its text is read through this field.
   */
  @NonNull
  public final EditText questionnaireNotes;

  @NonNull
  public final TextView questionnaireNotesTitle;

  /**
   * Private, so within this class instances come from bind once all five views are found.
   */
  private ActivityQuestionnaireNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonLayoutQuestionnaire, @NonNull LinearLayout cancelLayout,
      @NonNull ImageView logoQuestionnaires, @NonNull EditText questionnaireNotes,
      @NonNull TextView questionnaireNotesTitle) {
    this.rootView = rootView;
    this.buttonLayoutQuestionnaire = buttonLayoutQuestionnaire;
    this.cancelLayout = cancelLayout;
    this.logoQuestionnaires = logoQuestionnaires;
    this.questionnaireNotes = questionnaireNotes;
    this.questionnaireNotesTitle = questionnaireNotesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the notes layout itself and the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_questionnaire_notes, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireNotesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups are ordered, and each writes id first, so the exception names the earliest missing
    // view; for example, if cancelLayout and questionnaireNotes are both absent, cancelLayout is
    // reported.
    missingId: {
      id = R.id.buttonLayoutQuestionnaire;
      LinearLayout buttonLayoutQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayoutQuestionnaire == null) {
        break missingId;
      }

      id = R.id.cancelLayout;
      LinearLayout cancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.logoQuestionnaires;
      ImageView logoQuestionnaires = ViewBindings.findChildViewById(rootView, id);
      if (logoQuestionnaires == null) {
        break missingId;
      }

      id = R.id.questionnaireNotes;
      // A view with this id that is not an EditText throws ClassCastException here instead of
      // following the missing-id path.
      EditText questionnaireNotes = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireNotes == null) {
        break missingId;
      }

      id = R.id.questionnaireNotesTitle;
      TextView questionnaireNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireNotesTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all five children are found.
      return new ActivityQuestionnaireNotesBinding((ConstraintLayout) rootView,
          buttonLayoutQuestionnaire, cancelLayout, logoQuestionnaires, questionnaireNotes,
          questionnaireNotesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name looked up from rootView's resources rather than the
    // bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
