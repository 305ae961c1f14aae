/*
 * Wraps the exercise-editing pop-up layout: its ConstraintLayout root plus fourteen children,
 * namely three buttons, four text inputs, a spinner and six text views. Both inflate methods
 * inflate the layout resource and hand the root to bind. bind looks up each child by id in a fixed
 * order and either builds the binding or throws naming the first absent view. Unlike the smaller
 * pop-up bindings, no field here aliases the root; the root is reachable only through getRoot.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * Every public field is final and assigned once by the private constructor. Only bind calls that
 * constructor, so a binding never holds a null child.
 */
public final class PopUpEditExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton completeButton;

  @NonNull
  public final AppCompatButton deleteExerciseButton;

  @NonNull
  public final TextView descrizioneEsercizio;

  @NonNull
  public final TextView editExerciseTitle;

  @NonNull
  public final EditText minutiEsercizioEditText;

  @NonNull
  public final TextView minutiEsercizioText;

  @NonNull
  public final AppCompatButton modifyExerciseButton;

  @NonNull
  public final EditText obiettivoEditText;

  /**
   * This field is declared as the base Spinner type, so any Spinner subclass placed at this id in
   * the layout still binds.
   */
  @NonNull
  public final Spinner obiettivoSpinner;

  @NonNull
  public final TextView obiettivoTitle;

  @NonNull
  public final EditText ripetizioniEsercizioEditText;

  @NonNull
  public final TextView ripetizioniEsercizioText;

  @NonNull
  public final EditText serieEsercizioEditText;

  @NonNull
  public final TextView serieEsercizioText;

  /**
   * The constructor is private so that instances come only from bind, after all fourteen lookups
   * have succeeded.
   */
  private PopUpEditExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton completeButton, @NonNull AppCompatButton deleteExerciseButton,
      @NonNull TextView descrizioneEsercizio, @NonNull TextView editExerciseTitle,
      @NonNull EditText minutiEsercizioEditText, @NonNull TextView minutiEsercizioText,
      @NonNull AppCompatButton modifyExerciseButton, @NonNull EditText obiettivoEditText,
      @NonNull Spinner obiettivoSpinner, @NonNull TextView obiettivoTitle,
      @NonNull EditText ripetizioniEsercizioEditText, @NonNull TextView ripetizioniEsercizioText,
      @NonNull EditText serieEsercizioEditText, @NonNull TextView serieEsercizioText) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.deleteExerciseButton = deleteExerciseButton;
    this.descrizioneEsercizio = descrizioneEsercizio;
    this.editExerciseTitle = editExerciseTitle;
    this.minutiEsercizioEditText = minutiEsercizioEditText;
    this.minutiEsercizioText = minutiEsercizioText;
    this.modifyExerciseButton = modifyExerciseButton;
    this.obiettivoEditText = obiettivoEditText;
    this.obiettivoSpinner = obiettivoSpinner;
    this.obiettivoTitle = obiettivoTitle;
    this.ripetizioniEsercizioEditText = ripetizioniEsercizioEditText;
    this.ripetizioniEsercizioText = ripetizioniEsercizioText;
    this.serieEsercizioEditText = serieEsercizioEditText;
    this.serieEsercizioText = serieEsercizioText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpEditExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container. The root receives no layout parameters from a parent and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpEditExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; adding the view happens below, and only
    // when attachToParent is true. A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_up_edit_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpEditExerciseBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before looking the view up, so a break out of this block leaves id
    // pointing at the view that was not found.
    missingId: {
      id = R.id.completeButton;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view of a different class under this id raises ClassCastException instead of reaching the
      // null check.
      AppCompatButton completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.deleteExerciseButton;
      AppCompatButton deleteExerciseButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteExerciseButton == null) {
        break missingId;
      }

      id = R.id.descrizioneEsercizio;
      TextView descrizioneEsercizio = ViewBindings.findChildViewById(rootView, id);
      if (descrizioneEsercizio == null) {
        break missingId;
      }

      id = R.id.editExerciseTitle;
      TextView editExerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (editExerciseTitle == null) {
        break missingId;
      }

      id = R.id.minutiEsercizioEditText;
      EditText minutiEsercizioEditText = ViewBindings.findChildViewById(rootView, id);
      if (minutiEsercizioEditText == null) {
        break missingId;
      }

      id = R.id.minutiEsercizioText;
      TextView minutiEsercizioText = ViewBindings.findChildViewById(rootView, id);
      if (minutiEsercizioText == null) {
        break missingId;
      }

      id = R.id.modifyExerciseButton;
      AppCompatButton modifyExerciseButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyExerciseButton == null) {
        break missingId;
      }

      id = R.id.obiettivoEditText;
      EditText obiettivoEditText = ViewBindings.findChildViewById(rootView, id);
      if (obiettivoEditText == null) {
        break missingId;
      }

      id = R.id.obiettivoSpinner;
      Spinner obiettivoSpinner = ViewBindings.findChildViewById(rootView, id);
      if (obiettivoSpinner == null) {
        break missingId;
      }

      id = R.id.obiettivoTitle;
      TextView obiettivoTitle = ViewBindings.findChildViewById(rootView, id);
      if (obiettivoTitle == null) {
        break missingId;
      }

      id = R.id.ripetizioniEsercizioEditText;
      EditText ripetizioniEsercizioEditText = ViewBindings.findChildViewById(rootView, id);
      if (ripetizioniEsercizioEditText == null) {
        break missingId;
      }

      id = R.id.ripetizioniEsercizioText;
      TextView ripetizioniEsercizioText = ViewBindings.findChildViewById(rootView, id);
      if (ripetizioniEsercizioText == null) {
        break missingId;
      }

      id = R.id.serieEsercizioEditText;
      EditText serieEsercizioEditText = ViewBindings.findChildViewById(rootView, id);
      if (serieEsercizioEditText == null) {
        break missingId;
      }

      id = R.id.serieEsercizioText;
      TextView serieEsercizioText = ViewBindings.findChildViewById(rootView, id);
      if (serieEsercizioText == null) {
        break missingId;
      }

      // This is reached only when all fourteen lookups succeed. The root cast throws
      // ClassCastException if the layout's top-level element is not a ConstraintLayout.
      return new PopUpEditExerciseBinding((ConstraintLayout) rootView, completeButton,
          deleteExerciseButton, descrizioneEsercizio, editExerciseTitle, minutiEsercizioEditText,
          minutiEsercizioText, modifyExerciseButton, obiettivoEditText, obiettivoSpinner,
          obiettivoTitle, ripetizioniEsercizioEditText, ripetizioniEsercizioText,
          serieEsercizioEditText, serieEsercizioText);
    }
    // Example: if only modifyExerciseButton is absent, the first six lookups pass, id stays at
    // R.id.modifyExerciseButton, and the message ends with
    // com.lanretia.isikotlin:id/modifyExerciseButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
