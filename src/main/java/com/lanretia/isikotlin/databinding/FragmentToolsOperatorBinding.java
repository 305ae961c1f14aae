/*
 * Gives typed access to the nineteen views of the fragment_tools_operator layout under a
 * FrameLayout root. Buttons, image buttons, one LinearLayout and several plain View fields are
 * each found by id in bind. Both inflate overloads funnel into bind, and bind refuses to build a
 * partial binding: the first id with no matching view ends the process in a NullPointerException
 * naming it. Once returned, the binding holds the same view instances for its whole life and
 * exposes them through final public fields plus getRoot.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * The private constructor only stores what bind found, so every field here is guaranteed non-null
 * by the checks in bind and not by the constructor itself.
 */
public final class FragmentToolsOperatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button appClient;

  /**
   * Several fields, such as this one, demoView and the other *View fields, are typed as plain
   * View. Only View methods are reachable through them without a cast, and their real class in the
   * layout does not matter to bind.
   */
  @NonNull
  public final View cordetView;

  @NonNull
  public final View demoView;

  /**
   * Two fields, exitOperator and surveyOperator, are ImageButtons. The lookups for them and for
   * the Button fields rely on the generic return of findChildViewById, so a view of the wrong
   * class under the same id fails with ClassCastException at the assignment.
   */
  @NonNull
  public final ImageButton exitOperator;

  @NonNull
  public final Button inclinometerButton;

  @NonNull
  public final View inclinometerView;

  @NonNull
  public final LinearLayout layoutToolsOperator;

  @NonNull
  public final Button meisboTool;

  @NonNull
  public final Button naturalStoryButton;

  @NonNull
  public final Button orderCorset;

  @NonNull
  public final Button raimondiButton;

  @NonNull
  public final View raimondiView;

  @NonNull
  public final Button scoliometerButton;

  @NonNull
  public final View scoliometerView;

  @NonNull
  public final View storyView;

  @NonNull
  public final ImageButton surveyOperator;

  @NonNull
  public final Button torsiometerButton;

  @NonNull
  public final View torsiometerView;

  private FragmentToolsOperatorBinding(@NonNull FrameLayout rootView, @NonNull Button appClient,
      @NonNull View cordetView, @NonNull View demoView, @NonNull ImageButton exitOperator,
      @NonNull Button inclinometerButton, @NonNull View inclinometerView,
      @NonNull LinearLayout layoutToolsOperator, @NonNull Button meisboTool,
      @NonNull Button naturalStoryButton, @NonNull Button orderCorset, @NonNull Button raimondiButton,
      @NonNull View raimondiView, @NonNull Button scoliometerButton, @NonNull View scoliometerView,
      @NonNull View storyView, @NonNull ImageButton surveyOperator,
      @NonNull Button torsiometerButton, @NonNull View torsiometerView) {
    this.rootView = rootView;
    this.appClient = appClient;
    this.cordetView = cordetView;
    this.demoView = demoView;
    this.exitOperator = exitOperator;
    this.inclinometerButton = inclinometerButton;
    this.inclinometerView = inclinometerView;
    this.layoutToolsOperator = layoutToolsOperator;
    this.meisboTool = meisboTool;
    this.naturalStoryButton = naturalStoryButton;
    this.orderCorset = orderCorset;
    this.raimondiButton = raimondiButton;
    this.raimondiView = raimondiView;
    this.scoliometerButton = scoliometerButton;
    this.scoliometerView = scoliometerView;
    this.storyView = storyView;
    this.surveyOperator = surveyOperator;
    this.torsiometerButton = torsiometerButton;
    this.torsiometerView = torsiometerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is narrowed to FrameLayout, so callers get FrameLayout methods without
    // casting. It is the same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentToolsOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so attachment is controlled only by the check below. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_tools_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsOperatorBinding bind(@NonNull View rootView) {
    int id;
    // There are eighteen lookups inside this labeled block. Any null result breaks out with id
    // holding the failing id. For example, a layout lacking storyView passes the first fifteen
    // checks and then exits with id equal to R.id.storyView.
    missingId: {
      id = R.id.appClient;
      Button appClient = ViewBindings.findChildViewById(rootView, id);
      if (appClient == null) {
        break missingId;
      }

      id = R.id.cordetView;
      View cordetView = ViewBindings.findChildViewById(rootView, id);
      if (cordetView == null) {
        break missingId;
      }

      id = R.id.demoView;
      View demoView = ViewBindings.findChildViewById(rootView, id);
      if (demoView == null) {
        break missingId;
      }

      id = R.id.exitOperator;
      ImageButton exitOperator = ViewBindings.findChildViewById(rootView, id);
      if (exitOperator == null) {
        break missingId;
      }

      id = R.id.inclinometerButton;
      Button inclinometerButton = ViewBindings.findChildViewById(rootView, id);
      if (inclinometerButton == null) {
        break missingId;
      }

      id = R.id.inclinometerView;
      View inclinometerView = ViewBindings.findChildViewById(rootView, id);
      if (inclinometerView == null) {
        break missingId;
      }

      id = R.id.layoutToolsOperator;
      LinearLayout layoutToolsOperator = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolsOperator == null) {
        break missingId;
      }

      id = R.id.meisboTool;
      Button meisboTool = ViewBindings.findChildViewById(rootView, id);
      if (meisboTool == null) {
        break missingId;
      }

      id = R.id.naturalStoryButton;
      Button naturalStoryButton = ViewBindings.findChildViewById(rootView, id);
      if (naturalStoryButton == null) {
        break missingId;
      }

      id = R.id.orderCorset;
      Button orderCorset = ViewBindings.findChildViewById(rootView, id);
      if (orderCorset == null) {
        break missingId;
      }

      id = R.id.raimondiButton;
      Button raimondiButton = ViewBindings.findChildViewById(rootView, id);
      if (raimondiButton == null) {
        break missingId;
      }

      id = R.id.raimondiView;
      View raimondiView = ViewBindings.findChildViewById(rootView, id);
      if (raimondiView == null) {
        break missingId;
      }

      id = R.id.scoliometerButton;
      Button scoliometerButton = ViewBindings.findChildViewById(rootView, id);
      if (scoliometerButton == null) {
        break missingId;
      }

      id = R.id.scoliometerView;
      View scoliometerView = ViewBindings.findChildViewById(rootView, id);
      if (scoliometerView == null) {
        break missingId;
      }

      id = R.id.storyView;
      View storyView = ViewBindings.findChildViewById(rootView, id);
      if (storyView == null) {
        break missingId;
      }

      id = R.id.surveyOperator;
      ImageButton surveyOperator = ViewBindings.findChildViewById(rootView, id);
      if (surveyOperator == null) {
        break missingId;
      }

      id = R.id.torsiometerButton;
      Button torsiometerButton = ViewBindings.findChildViewById(rootView, id);
      if (torsiometerButton == null) {
        break missingId;
      }

      id = R.id.torsiometerView;
      View torsiometerView = ViewBindings.findChildViewById(rootView, id);
      if (torsiometerView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all eighteen children are found. The argument
      // order must match the constructor's parameter list, and because many parameters share the
      // type View or Button, a swapped argument would still compile.
      return new FragmentToolsOperatorBinding((FrameLayout) rootView, appClient, cordetView,
          demoView, exitOperator, inclinometerButton, inclinometerView, layoutToolsOperator,
          meisboTool, naturalStoryButton, orderCorset, raimondiButton, raimondiView,
          scoliometerButton, scoliometerView, storyView, surveyOperator, torsiometerButton,
          torsiometerView);
    }
    // Only a break reaches this point. The resource name makes the exception message identify the
    // missing view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
