/*
 * Gives typed access to the eighteen child views of the plan pop-up: fourteen text views, an image
 * view, a Material progress indicator, a LinearLayout and a ScrollView. Both inflate overloads
 * build the tree from R.layout.pop_up_show_plan and pass its root to bind. bind looks up every
 * child by id in a fixed order and passes them all, with the root, to the private constructor.
 * Binding is all or nothing: the first lookup that returns null ends it with a
 * NullPointerException naming that id, so a layout missing any of these views yields no holder.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanretia.isikotlin.R;

public final class PopUpShowPlanBinding implements ViewBinding {
  /**
   * This field is held privately and exposed only through getRoot; bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelPopUpShowPlan;

  @NonNull
  public final TextView datePopUpShowPlan;

  /**
   * Each field with the fixed prefix is a separate TextView from the field without it, for
   * instance fixedDatePopUpShowPlan and datePopUpShowPlan. bind looks the two up under different
   * ids.
   */
  @NonNull
  public final TextView fixedDatePopUpShowPlan;

  @NonNull
  public final TextView fixedFrequencyPopUpShowPlan;

  @NonNull
  public final TextView fixedNamePopUpShowPlan;

  @NonNull
  public final TextView fixedNextTreatmentPopUpShowPlan;

  @NonNull
  public final TextView fixedNotesPopUpShowPlan;

  @NonNull
  public final TextView fixedNumberPopUpShowPlan;

  @NonNull
  public final TextView fixedTherapistPopUpShowPlan;

  @NonNull
  public final TextView frequencyPopUpShowPlan;

  /**
   * The progress indicator is bound like the text views, and bind fails the same way if it is
   * absent.
   */
  @NonNull
  public final CircularProgressIndicator loadingExercises;

  @NonNull
  public final TextView namePopUpShowPlan;

  @NonNull
  public final TextView nextTreatmentPopUpShowPlan;

  @NonNull
  public final TextView notesPopUpShowPlan;

  @NonNull
  public final TextView numberPopUpShowPlan;

  /**
   * Containers are looked up by id like the leaf views. The lookup searches all views beneath
   * rootView, so how deeply a view is nested does not matter.
   */
  @NonNull
  public final LinearLayout planInfoLayout;

  @NonNull
  public final ScrollView showPlanLayout;

  @NonNull
  public final TextView therapistPopUpShowPlan;

  private PopUpShowPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelPopUpShowPlan, @NonNull TextView datePopUpShowPlan,
      @NonNull TextView fixedDatePopUpShowPlan, @NonNull TextView fixedFrequencyPopUpShowPlan,
      @NonNull TextView fixedNamePopUpShowPlan, @NonNull TextView fixedNextTreatmentPopUpShowPlan,
      @NonNull TextView fixedNotesPopUpShowPlan, @NonNull TextView fixedNumberPopUpShowPlan,
      @NonNull TextView fixedTherapistPopUpShowPlan, @NonNull TextView frequencyPopUpShowPlan,
      @NonNull CircularProgressIndicator loadingExercises, @NonNull TextView namePopUpShowPlan,
      @NonNull TextView nextTreatmentPopUpShowPlan, @NonNull TextView notesPopUpShowPlan,
      @NonNull TextView numberPopUpShowPlan, @NonNull LinearLayout planInfoLayout,
      @NonNull ScrollView showPlanLayout, @NonNull TextView therapistPopUpShowPlan) {
    this.rootView = rootView;
    this.cancelPopUpShowPlan = cancelPopUpShowPlan;
    this.datePopUpShowPlan = datePopUpShowPlan;
    this.fixedDatePopUpShowPlan = fixedDatePopUpShowPlan;
    this.fixedFrequencyPopUpShowPlan = fixedFrequencyPopUpShowPlan;
    this.fixedNamePopUpShowPlan = fixedNamePopUpShowPlan;
    this.fixedNextTreatmentPopUpShowPlan = fixedNextTreatmentPopUpShowPlan;
    this.fixedNotesPopUpShowPlan = fixedNotesPopUpShowPlan;
    this.fixedNumberPopUpShowPlan = fixedNumberPopUpShowPlan;
    this.fixedTherapistPopUpShowPlan = fixedTherapistPopUpShowPlan;
    this.frequencyPopUpShowPlan = frequencyPopUpShowPlan;
    this.loadingExercises = loadingExercises;
    this.namePopUpShowPlan = namePopUpShowPlan;
    this.nextTreatmentPopUpShowPlan = nextTreatmentPopUpShowPlan;
    this.notesPopUpShowPlan = notesPopUpShowPlan;
    this.numberPopUpShowPlan = numberPopUpShowPlan;
    this.planInfoLayout = planInfoLayout;
    this.showPlanLayout = showPlanLayout;
    this.therapistPopUpShowPlan = therapistPopUpShowPlan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpShowPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpShowPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, not parent, which is what bind
    // expects. When attachToParent is true the root is added afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.pop_up_show_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpShowPlanBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so the code after the labeled block can report
    // which view was missing.
    int id;
    missingId: {
      id = R.id.cancelPopUpShowPlan;
      ImageView cancelPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (cancelPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.datePopUpShowPlan;
      TextView datePopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (datePopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.fixedDatePopUpShowPlan;
      TextView fixedDatePopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (fixedDatePopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.fixedFrequencyPopUpShowPlan;
      TextView fixedFrequencyPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (fixedFrequencyPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.fixedNamePopUpShowPlan;
      TextView fixedNamePopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (fixedNamePopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.fixedNextTreatmentPopUpShowPlan;
      TextView fixedNextTreatmentPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (fixedNextTreatmentPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.fixedNotesPopUpShowPlan;
      TextView fixedNotesPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (fixedNotesPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.fixedNumberPopUpShowPlan;
      TextView fixedNumberPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (fixedNumberPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.fixedTherapistPopUpShowPlan;
      TextView fixedTherapistPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (fixedTherapistPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.frequencyPopUpShowPlan;
      TextView frequencyPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (frequencyPopUpShowPlan == null) {
        break missingId;
      }

      // For example, if a layout lacks this indicator, the ten lookups before it succeed. The
      // break then leaves id equal to R.id.loadingExercises, and the message becomes the fixed
      // prefix followed by that id's resource name.
      id = R.id.loadingExercises;
      CircularProgressIndicator loadingExercises = ViewBindings.findChildViewById(rootView, id);
      if (loadingExercises == null) {
        break missingId;
      }

      id = R.id.namePopUpShowPlan;
      TextView namePopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (namePopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.nextTreatmentPopUpShowPlan;
      TextView nextTreatmentPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (nextTreatmentPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.notesPopUpShowPlan;
      TextView notesPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (notesPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.numberPopUpShowPlan;
      TextView numberPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (numberPopUpShowPlan == null) {
        break missingId;
      }

      id = R.id.planInfoLayout;
      LinearLayout planInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (planInfoLayout == null) {
        break missingId;
      }

      id = R.id.showPlanLayout;
      ScrollView showPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (showPlanLayout == null) {
        break missingId;
      }

      id = R.id.therapistPopUpShowPlan;
      TextView therapistPopUpShowPlan = ViewBindings.findChildViewById(rootView, id);
      if (therapistPopUpShowPlan == null) {
        break missingId;
      }

      // The root is cast only after all eighteen lookups succeed. A root that is not a
      // ConstraintLayout therefore still reports missing ids first, and it fails with
      // ClassCastException only when every child is present.
      return new PopUpShowPlanBinding((ConstraintLayout) rootView, cancelPopUpShowPlan,
          datePopUpShowPlan, fixedDatePopUpShowPlan, fixedFrequencyPopUpShowPlan,
          fixedNamePopUpShowPlan, fixedNextTreatmentPopUpShowPlan, fixedNotesPopUpShowPlan,
          fixedNumberPopUpShowPlan, fixedTherapistPopUpShowPlan, frequencyPopUpShowPlan,
          loadingExercises, namePopUpShowPlan, nextTreatmentPopUpShowPlan, notesPopUpShowPlan,
          numberPopUpShowPlan, planInfoLayout, showPlanLayout, therapistPopUpShowPlan);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
