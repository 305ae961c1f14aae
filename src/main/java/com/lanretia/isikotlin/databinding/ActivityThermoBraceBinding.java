/*
 * Binds the activity_thermo_brace layout, giving typed fields for its back button, toolbar, three
 * MPAndroidChart BarChart views, a TableLayout, a ScrollView and its text views. inflate builds
 * the tree and passes its root to bind. bind looks up each child by id in a fixed order, aborts at
 * the first absent one with a NullPointerException naming it, and otherwise passes all views to
 * the private constructor. The ConstraintLayout root is both getRoot's result and the main field,
 * so it is obtained by cast, not by id.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.lanretia.isikotlin.R;

public final class ActivityThermoBraceBinding implements ViewBinding {
  /**
   * Same object as main; returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButtonThermoBrace;

  @NonNull
  public final BarChart hourlyChart;

  @NonNull
  public final ScrollView layoutThermoBrace;

  /**
   * Not a separate view: bind stores the cast root here, so main, rootView and getRoot() all refer
   * to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final BarChart monthlyChart;

  @NonNull
  public final TableLayout storicTable;

  @NonNull
  public final TextView thermoBraceTitle;

  @NonNull
  public final TextView thermobraceData;

  @NonNull
  public final TextView thermobraceIndossato;

  @NonNull
  public final TextView thermobraceIndossatoValore;

  @NonNull
  public final TextView thermobracePrescritto;

  @NonNull
  public final TextView thermobracePrescrittoValore;

  @NonNull
  public final TextView thermobraceRisultato;

  @NonNull
  public final TextView thermobraceStoric;

  @NonNull
  public final Toolbar toolbarRecordThermoBrace;

  @NonNull
  public final BarChart weeklyChart;

  /**
   * Private, so the only path to an instance is through bind after all fifteen id lookups have
   * succeeded.
   */
  private ActivityThermoBraceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButtonThermoBrace, @NonNull BarChart hourlyChart,
      @NonNull ScrollView layoutThermoBrace, @NonNull ConstraintLayout main,
      @NonNull BarChart monthlyChart, @NonNull TableLayout storicTable,
      @NonNull TextView thermoBraceTitle, @NonNull TextView thermobraceData,
      @NonNull TextView thermobraceIndossato, @NonNull TextView thermobraceIndossatoValore,
      @NonNull TextView thermobracePrescritto, @NonNull TextView thermobracePrescrittoValore,
      @NonNull TextView thermobraceRisultato, @NonNull TextView thermobraceStoric,
      @NonNull Toolbar toolbarRecordThermoBrace, @NonNull BarChart weeklyChart) {
    this.rootView = rootView;
    this.backButtonThermoBrace = backButtonThermoBrace;
    this.hourlyChart = hourlyChart;
    this.layoutThermoBrace = layoutThermoBrace;
    this.main = main;
    this.monthlyChart = monthlyChart;
    this.storicTable = storicTable;
    this.thermoBraceTitle = thermoBraceTitle;
    this.thermobraceData = thermobraceData;
    this.thermobraceIndossato = thermobraceIndossato;
    this.thermobraceIndossatoValore = thermobraceIndossatoValore;
    this.thermobracePrescritto = thermobracePrescritto;
    this.thermobracePrescrittoValore = thermobracePrescrittoValore;
    this.thermobraceRisultato = thermobraceRisultato;
    this.thermobraceStoric = thermobraceStoric;
    this.toolbarRecordThermoBrace = toolbarRecordThermoBrace;
    this.weeklyChart = weeklyChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThermoBraceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThermoBraceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root instead of the parent, so bind receives the
    // right view; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_thermo_brace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThermoBraceBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that the message after the block names the one
    // that failed.
    int id;
    missingId: {
      // Lookups run in field order; if both thermobraceData and weeklyChart are absent, the block
      // exits at thermobraceData, so only that id is reported and the weeklyChart check never
      // runs.
      id = R.id.backButtonThermoBrace;
      ImageButton backButtonThermoBrace = ViewBindings.findChildViewById(rootView, id);
      if (backButtonThermoBrace == null) {
        break missingId;
      }

      id = R.id.hourlyChart;
      BarChart hourlyChart = ViewBindings.findChildViewById(rootView, id);
      if (hourlyChart == null) {
        break missingId;
      }

      id = R.id.layoutThermoBrace;
      ScrollView layoutThermoBrace = ViewBindings.findChildViewById(rootView, id);
      if (layoutThermoBrace == null) {
        break missingId;
      }

      // Assigned by cast because findChildViewById searches the root's children, not the root
      // itself; a root of another class throws ClassCastException here, before monthlyChart is
      // checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.monthlyChart;
      BarChart monthlyChart = ViewBindings.findChildViewById(rootView, id);
      if (monthlyChart == null) {
        break missingId;
      }

      id = R.id.storicTable;
      TableLayout storicTable = ViewBindings.findChildViewById(rootView, id);
      if (storicTable == null) {
        break missingId;
      }

      id = R.id.thermoBraceTitle;
      TextView thermoBraceTitle = ViewBindings.findChildViewById(rootView, id);
      if (thermoBraceTitle == null) {
        break missingId;
      }

      id = R.id.thermobraceData;
      TextView thermobraceData = ViewBindings.findChildViewById(rootView, id);
      if (thermobraceData == null) {
        break missingId;
      }

      id = R.id.thermobraceIndossato;
      TextView thermobraceIndossato = ViewBindings.findChildViewById(rootView, id);
      if (thermobraceIndossato == null) {
        break missingId;
      }

      id = R.id.thermobraceIndossatoValore;
      TextView thermobraceIndossatoValore = ViewBindings.findChildViewById(rootView, id);
      if (thermobraceIndossatoValore == null) {
        break missingId;
      }

      id = R.id.thermobracePrescritto;
      TextView thermobracePrescritto = ViewBindings.findChildViewById(rootView, id);
      if (thermobracePrescritto == null) {
        break missingId;
      }

      id = R.id.thermobracePrescrittoValore;
      TextView thermobracePrescrittoValore = ViewBindings.findChildViewById(rootView, id);
      if (thermobracePrescrittoValore == null) {
        break missingId;
      }

      id = R.id.thermobraceRisultato;
      TextView thermobraceRisultato = ViewBindings.findChildViewById(rootView, id);
      if (thermobraceRisultato == null) {
        break missingId;
      }

      id = R.id.thermobraceStoric;
      TextView thermobraceStoric = ViewBindings.findChildViewById(rootView, id);
      if (thermobraceStoric == null) {
        break missingId;
      }

      id = R.id.toolbarRecordThermoBrace;
      // The variable type is the androidx appcompat Toolbar, so a platform android.widget.Toolbar
      // carrying this id would fail with ClassCastException on this assignment.
      Toolbar toolbarRecordThermoBrace = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRecordThermoBrace == null) {
        break missingId;
      }

      id = R.id.weeklyChart;
      BarChart weeklyChart = ViewBindings.findChildViewById(rootView, id);
      if (weeklyChart == null) {
        break missingId;
      }

      // Every argument was checked non-null above, matching the constructor's @NonNull parameters.
      return new ActivityThermoBraceBinding((ConstraintLayout) rootView, backButtonThermoBrace,
          hourlyChart, layoutThermoBrace, main, monthlyChart, storicTable, thermoBraceTitle,
          thermobraceData, thermobraceIndossato, thermobraceIndossatoValore, thermobracePrescritto,
          thermobracePrescrittoValore, thermobraceRisultato, thermobraceStoric,
          toolbarRecordThermoBrace, weeklyChart);
    }
    // For a missing weeklyChart this yields "com.lanretia.isikotlin:id/weeklyChart", which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller can hold a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
