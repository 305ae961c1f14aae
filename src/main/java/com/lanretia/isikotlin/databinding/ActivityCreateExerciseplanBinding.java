/*
 * Binds the activity_create_exerciseplan layout to an object holding 37 typed references to its
 * child views plus the ConstraintLayout root. The path is inflate, then bind, then the private
 * constructor. bind looks each view up by resource id and aborts with the name of the first
 * missing one, so any instance handed out has every field filled. Apart from getRoot, the class
 * only stores references. It sets no text, adapters, listeners or visibility, so all behaviour on
 * these views is configured by whoever holds the binding.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityCreateExerciseplanBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; bind obtains it by casting the view it receives, so the layout
   * root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held only as a reference; children added to this LinearLayout at runtime are not tracked by
   * this class.
   */
  @NonNull
  public final LinearLayout addedExercises;

  @NonNull
  public final TextView addedExercisesNumber;

  @NonNull
  public final TextView addedExercisesText;

  /**
   * Bound as a plain ImageView; like every other view here it gets no click listener from this
   * class, so any interaction must be wired up by the caller.
   */
  @NonNull
  public final ImageView backCreatePlan;

  /**
   * This Spinner, conclusionSpinner and evaluationSpinner receive no adapter or selection listener
   * here; both must be set by the caller after bind returns.
   */
  @NonNull
  public final Spinner classificationSpinner;

  @NonNull
  public final TextView classificationText;

  @NonNull
  public final Spinner conclusionSpinner;

  @NonNull
  public final TextView conclusionText;

  @NonNull
  public final ImageView dateExercisePlan;

  @NonNull
  public final TextView dateExercisePlanText;

  @NonNull
  public final ImageView dateFinishExercisePlan;

  @NonNull
  public final TextView dateFinishExercisePlanText;

  @NonNull
  public final Spinner evaluationSpinner;

  @NonNull
  public final TextView evaluationText;

  /**
   * frequency, minutesPerDay, nextSession and therapistDuration are bound as EditText; this class
   * reads nothing from them, so parsing and validating their text is left to the caller.
   */
  @NonNull
  public final EditText frequency;

  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final ImageView goExerciseList;

  @NonNull
  public final ImageView internalNoteExercisePlan;

  @NonNull
  public final TextView internalNoteExercisePlanText;

  /**
   * Found by bind whatever its visibility, since id lookup does not skip views that are hidden or
   * GONE, so toggling this layout never breaks binding.
   */
  @NonNull
  public final LinearLayout lessImportantLayout;

  @NonNull
  public final EditText minutesPerDay;

  @NonNull
  public final TextView minutesPerDayText;

  @NonNull
  public final EditText nextSession;

  @NonNull
  public final TextView nextSessionHint;

  @NonNull
  public final TextView nextSessionText;

  @NonNull
  public final ImageView noteExercisePlan;

  @NonNull
  public final TextView noteExercisePlanText;

  @NonNull
  public final ImageView notesConclusion;

  @NonNull
  public final TextView notesConclusionText;

  /**
   * Typed as AppCompatButton, so the element the layout inflates for this id must be that class or
   * a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton salva;

  @NonNull
  public final ImageView showLessImportant;

  @NonNull
  public final TextView showLessImportantText;

  @NonNull
  public final EditText therapistDuration;

  @NonNull
  public final TextView therapistDurationText;

  /**
   * The only CheckBox in the binding; its checked state is neither read nor set by this class.
   */
  @NonNull
  public final CheckBox therapistFrequency;

  @NonNull
  public final TextView therapistFrequencyText;

  @NonNull
  public final TextView titlePageCreatePlan;

  /**
   * Takes the 37 views in field declaration order. Swapping two arguments of the same type, such
   * as two TextViews, would still compile and silently cross the fields. The call in bind and this
   * list must therefore change together whenever a view is added or removed.
   */
  private ActivityCreateExerciseplanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addedExercises, @NonNull TextView addedExercisesNumber,
      @NonNull TextView addedExercisesText, @NonNull ImageView backCreatePlan,
      @NonNull Spinner classificationSpinner, @NonNull TextView classificationText,
      @NonNull Spinner conclusionSpinner, @NonNull TextView conclusionText,
      @NonNull ImageView dateExercisePlan, @NonNull TextView dateExercisePlanText,
      @NonNull ImageView dateFinishExercisePlan, @NonNull TextView dateFinishExercisePlanText,
      @NonNull Spinner evaluationSpinner, @NonNull TextView evaluationText,
      @NonNull EditText frequency, @NonNull TextView frequencyText, @NonNull ImageView goExerciseList,
      @NonNull ImageView internalNoteExercisePlan,
      @NonNull TextView internalNoteExercisePlanText, @NonNull LinearLayout lessImportantLayout,
      @NonNull EditText minutesPerDay, @NonNull TextView minutesPerDayText,
      @NonNull EditText nextSession, @NonNull TextView nextSessionHint,
      @NonNull TextView nextSessionText, @NonNull ImageView noteExercisePlan,
      @NonNull TextView noteExercisePlanText, @NonNull ImageView notesConclusion,
      @NonNull TextView notesConclusionText, @NonNull AppCompatButton salva,
      @NonNull ImageView showLessImportant, @NonNull TextView showLessImportantText,
      @NonNull EditText therapistDuration, @NonNull TextView therapistDurationText,
      @NonNull CheckBox therapistFrequency, @NonNull TextView therapistFrequencyText,
      @NonNull TextView titlePageCreatePlan) {
    this.rootView = rootView;
    this.addedExercises = addedExercises;
    this.addedExercisesNumber = addedExercisesNumber;
    this.addedExercisesText = addedExercisesText;
    this.backCreatePlan = backCreatePlan;
    this.classificationSpinner = classificationSpinner;
    this.classificationText = classificationText;
    this.conclusionSpinner = conclusionSpinner;
    this.conclusionText = conclusionText;
    this.dateExercisePlan = dateExercisePlan;
    this.dateExercisePlanText = dateExercisePlanText;
    this.dateFinishExercisePlan = dateFinishExercisePlan;
    this.dateFinishExercisePlanText = dateFinishExercisePlanText;
    this.evaluationSpinner = evaluationSpinner;
    this.evaluationText = evaluationText;
    this.frequency = frequency;
    this.frequencyText = frequencyText;
    this.goExerciseList = goExerciseList;
    this.internalNoteExercisePlan = internalNoteExercisePlan;
    this.internalNoteExercisePlanText = internalNoteExercisePlanText;
    this.lessImportantLayout = lessImportantLayout;
    this.minutesPerDay = minutesPerDay;
    this.minutesPerDayText = minutesPerDayText;
    this.nextSession = nextSession;
    this.nextSessionHint = nextSessionHint;
    this.nextSessionText = nextSessionText;
    this.noteExercisePlan = noteExercisePlan;
    this.noteExercisePlanText = noteExercisePlanText;
    this.notesConclusion = notesConclusion;
    this.notesConclusionText = notesConclusionText;
    this.salva = salva;
    this.showLessImportant = showLessImportant;
    this.showLessImportantText = showLessImportantText;
    this.therapistDuration = therapistDuration;
    this.therapistDurationText = therapistDurationText;
    this.therapistFrequency = therapistFrequency;
    this.therapistFrequencyText = therapistFrequencyText;
    this.titlePageCreatePlan = titlePageCreatePlan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateExerciseplanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateExerciseplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply the root's layout params
    // while attachment stays under this method's control.
    View root = inflater.inflate(R.layout.activity_create_exerciseplan, parent, false);
    if (attachToParent) {
      // Dereferences parent, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateExerciseplanBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the view that was missing. For example, if salva is absent, the 29 lookups before it
    // succeed, id is left as R.id.salva, and the break skips the remaining seven lookups and the
    // constructor; the exception then names salva. Only the first gap in this order is ever
    // reported.
    missingId: {
      id = R.id.addedExercises;
      LinearLayout addedExercises = ViewBindings.findChildViewById(rootView, id);
      if (addedExercises == null) {
        break missingId;
      }

      id = R.id.addedExercisesNumber;
      TextView addedExercisesNumber = ViewBindings.findChildViewById(rootView, id);
      if (addedExercisesNumber == null) {
        break missingId;
      }

      id = R.id.addedExercisesText;
      TextView addedExercisesText = ViewBindings.findChildViewById(rootView, id);
      if (addedExercisesText == null) {
        break missingId;
      }

      id = R.id.backCreatePlan;
      ImageView backCreatePlan = ViewBindings.findChildViewById(rootView, id);
      if (backCreatePlan == null) {
        break missingId;
      }

      id = R.id.classificationSpinner;
      // findChildViewById returns a generic type, so a layout element of the wrong class fails at
      // this assignment with ClassCastException, before the null check.
      Spinner classificationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (classificationSpinner == null) {
        break missingId;
      }

      id = R.id.classificationText;
      TextView classificationText = ViewBindings.findChildViewById(rootView, id);
      if (classificationText == null) {
        break missingId;
      }

      id = R.id.conclusionSpinner;
      Spinner conclusionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (conclusionSpinner == null) {
        break missingId;
      }

      id = R.id.conclusionText;
      TextView conclusionText = ViewBindings.findChildViewById(rootView, id);
      if (conclusionText == null) {
        break missingId;
      }

      id = R.id.dateExercisePlan;
      ImageView dateExercisePlan = ViewBindings.findChildViewById(rootView, id);
      if (dateExercisePlan == null) {
        break missingId;
      }

      id = R.id.dateExercisePlanText;
      TextView dateExercisePlanText = ViewBindings.findChildViewById(rootView, id);
      if (dateExercisePlanText == null) {
        break missingId;
      }

      id = R.id.dateFinishExercisePlan;
      ImageView dateFinishExercisePlan = ViewBindings.findChildViewById(rootView, id);
      if (dateFinishExercisePlan == null) {
        break missingId;
      }

      id = R.id.dateFinishExercisePlanText;
      TextView dateFinishExercisePlanText = ViewBindings.findChildViewById(rootView, id);
      if (dateFinishExercisePlanText == null) {
        break missingId;
      }

      id = R.id.evaluationSpinner;
      Spinner evaluationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (evaluationSpinner == null) {
        break missingId;
      }

      id = R.id.evaluationText;
      TextView evaluationText = ViewBindings.findChildViewById(rootView, id);
      if (evaluationText == null) {
        break missingId;
      }

      id = R.id.frequency;
      EditText frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.frequencyText;
      TextView frequencyText = ViewBindings.findChildViewById(rootView, id);
      if (frequencyText == null) {
        break missingId;
      }

      id = R.id.goExerciseList;
      ImageView goExerciseList = ViewBindings.findChildViewById(rootView, id);
      if (goExerciseList == null) {
        break missingId;
      }

      id = R.id.internalNoteExercisePlan;
      ImageView internalNoteExercisePlan = ViewBindings.findChildViewById(rootView, id);
      if (internalNoteExercisePlan == null) {
        break missingId;
      }

      id = R.id.internalNoteExercisePlanText;
      TextView internalNoteExercisePlanText = ViewBindings.findChildViewById(rootView, id);
      if (internalNoteExercisePlanText == null) {
        break missingId;
      }

      id = R.id.lessImportantLayout;
      LinearLayout lessImportantLayout = ViewBindings.findChildViewById(rootView, id);
      if (lessImportantLayout == null) {
        break missingId;
      }

      id = R.id.minutesPerDay;
      EditText minutesPerDay = ViewBindings.findChildViewById(rootView, id);
      if (minutesPerDay == null) {
        break missingId;
      }

      id = R.id.minutesPerDayText;
      TextView minutesPerDayText = ViewBindings.findChildViewById(rootView, id);
      if (minutesPerDayText == null) {
        break missingId;
      }

      id = R.id.nextSession;
      EditText nextSession = ViewBindings.findChildViewById(rootView, id);
      if (nextSession == null) {
        break missingId;
      }

      id = R.id.nextSessionHint;
      TextView nextSessionHint = ViewBindings.findChildViewById(rootView, id);
      if (nextSessionHint == null) {
        break missingId;
      }

      id = R.id.nextSessionText;
      TextView nextSessionText = ViewBindings.findChildViewById(rootView, id);
      if (nextSessionText == null) {
        break missingId;
      }

      id = R.id.noteExercisePlan;
      ImageView noteExercisePlan = ViewBindings.findChildViewById(rootView, id);
      if (noteExercisePlan == null) {
        break missingId;
      }

      id = R.id.noteExercisePlanText;
      TextView noteExercisePlanText = ViewBindings.findChildViewById(rootView, id);
      if (noteExercisePlanText == null) {
        break missingId;
      }

      id = R.id.notesConclusion;
      ImageView notesConclusion = ViewBindings.findChildViewById(rootView, id);
      if (notesConclusion == null) {
        break missingId;
      }

      id = R.id.notesConclusionText;
      TextView notesConclusionText = ViewBindings.findChildViewById(rootView, id);
      if (notesConclusionText == null) {
        break missingId;
      }

      id = R.id.salva;
      // Same lookup pattern, but this result must be an AppCompatButton to pass the typed
      // assignment.
      AppCompatButton salva = ViewBindings.findChildViewById(rootView, id);
      if (salva == null) {
        break missingId;
      }

      id = R.id.showLessImportant;
      ImageView showLessImportant = ViewBindings.findChildViewById(rootView, id);
      if (showLessImportant == null) {
        break missingId;
      }

      id = R.id.showLessImportantText;
      TextView showLessImportantText = ViewBindings.findChildViewById(rootView, id);
      if (showLessImportantText == null) {
        break missingId;
      }

      id = R.id.therapistDuration;
      EditText therapistDuration = ViewBindings.findChildViewById(rootView, id);
      if (therapistDuration == null) {
        break missingId;
      }

      id = R.id.therapistDurationText;
      TextView therapistDurationText = ViewBindings.findChildViewById(rootView, id);
      if (therapistDurationText == null) {
        break missingId;
      }

      id = R.id.therapistFrequency;
      // The CheckBox lookup follows the same rule: a different widget under this id fails the
      // cast, not the null check.
      CheckBox therapistFrequency = ViewBindings.findChildViewById(rootView, id);
      if (therapistFrequency == null) {
        break missingId;
      }

      id = R.id.therapistFrequencyText;
      TextView therapistFrequencyText = ViewBindings.findChildViewById(rootView, id);
      if (therapistFrequencyText == null) {
        break missingId;
      }

      id = R.id.titlePageCreatePlan;
      TextView titlePageCreatePlan = ViewBindings.findChildViewById(rootView, id);
      if (titlePageCreatePlan == null) {
        break missingId;
      }

      // Reached only after all 37 checks pass. The cast of rootView is separate from the lookups,
      // so a root that is not a ConstraintLayout fails here even if every child was found.
      return new ActivityCreateExerciseplanBinding((ConstraintLayout) rootView, addedExercises,
          addedExercisesNumber, addedExercisesText, backCreatePlan, classificationSpinner,
          classificationText, conclusionSpinner, conclusionText, dateExercisePlan,
          dateExercisePlanText, dateFinishExercisePlan, dateFinishExercisePlanText,
          evaluationSpinner, evaluationText, frequency, frequencyText, goExerciseList,
          internalNoteExercisePlan, internalNoteExercisePlanText, lessImportantLayout,
          minutesPerDay, minutesPerDayText, nextSession, nextSessionHint, nextSessionText,
          noteExercisePlan, noteExercisePlanText, notesConclusion, notesConclusionText, salva,
          showLessImportant, showLessImportantText, therapistDuration, therapistDurationText,
          therapistFrequency, therapistFrequencyText, titlePageCreatePlan);
    }
    // Resolves the stored id to its full resource name for the exception message; the failure
    // surfaces as a NullPointerException rather than a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
