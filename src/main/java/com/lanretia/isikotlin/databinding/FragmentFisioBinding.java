/*
 * Binds the fragment_fisio layout, whose FrameLayout root contains nineteen required descendants:
 * two DonutView and two CenterDonutView instances, three text views, four AppCompatButton
 * controls, and the linear and frame layouts around them. The inflate overloads create the tree
 * and hand it to bind. bind fetches every id in turn and throws NullPointerException with the
 * resource name of the first one it cannot find. The private constructor stores the views only
 * after every lookup succeeds, so callers can use each field without null checks; fisioFragment
 * and getRoot both refer to the root itself.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;
import com.lanretia.isikotlin.data.CenterDonutView;
import com.lanretia.isikotlin.data.DonutView;

public final class FragmentFisioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CenterDonutView centerDonutToday;

  @NonNull
  public final CenterDonutView centerDonutWeek;

  @NonNull
  public final TextView centerTextToday;

  @NonNull
  public final TextView centerTextWeek;

  @NonNull
  public final LinearLayout donutLayout;

  @NonNull
  public final DonutView donutToday;

  @NonNull
  public final DonutView donutWeek;

  /**
   * Holds the same object as rootView, the root of the layout, not a separate child view.
   */
  @NonNull
  public final FrameLayout fisioFragment;

  @NonNull
  public final LinearLayout fisioLayout;

  @NonNull
  public final AppCompatButton guided;

  @NonNull
  public final TextView howExercises;

  @NonNull
  public final AppCompatButton insertByHand;

  @NonNull
  public final FrameLayout loadingChatsLayout;

  @NonNull
  public final AppCompatButton planExercises;

  @NonNull
  public final LinearLayout planNotFound;

  @NonNull
  public final AppCompatButton storicExercises;

  @NonNull
  public final LinearLayout textTodayLayout;

  @NonNull
  public final LinearLayout textWeekLayout;

  @NonNull
  public final FrameLayout todayDonutLayout;

  @NonNull
  public final FrameLayout weekDonutLayout;

  /**
   * Instances come only from bind, which passes either views it has found or the non-null root, in
   * the same order as these parameters.
   */
  private FragmentFisioBinding(@NonNull FrameLayout rootView,
      @NonNull CenterDonutView centerDonutToday, @NonNull CenterDonutView centerDonutWeek,
      @NonNull TextView centerTextToday, @NonNull TextView centerTextWeek,
      @NonNull LinearLayout donutLayout, @NonNull DonutView donutToday,
      @NonNull DonutView donutWeek, @NonNull FrameLayout fisioFragment,
      @NonNull LinearLayout fisioLayout, @NonNull AppCompatButton guided,
      @NonNull TextView howExercises, @NonNull AppCompatButton insertByHand,
      @NonNull FrameLayout loadingChatsLayout, @NonNull AppCompatButton planExercises,
      @NonNull LinearLayout planNotFound, @NonNull AppCompatButton storicExercises,
      @NonNull LinearLayout textTodayLayout, @NonNull LinearLayout textWeekLayout,
      @NonNull FrameLayout todayDonutLayout, @NonNull FrameLayout weekDonutLayout) {
    this.rootView = rootView;
    this.centerDonutToday = centerDonutToday;
    this.centerDonutWeek = centerDonutWeek;
    this.centerTextToday = centerTextToday;
    this.centerTextWeek = centerTextWeek;
    this.donutLayout = donutLayout;
    this.donutToday = donutToday;
    this.donutWeek = donutWeek;
    this.fisioFragment = fisioFragment;
    this.fisioLayout = fisioLayout;
    this.guided = guided;
    this.howExercises = howExercises;
    this.insertByHand = insertByHand;
    this.loadingChatsLayout = loadingChatsLayout;
    this.planExercises = planExercises;
    this.planNotFound = planNotFound;
    this.storicExercises = storicExercises;
    this.textTodayLayout = textTodayLayout;
    this.textWeekLayout = textWeekLayout;
    this.todayDonutLayout = todayDonutLayout;
    this.weekDonutLayout = weekDonutLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFisioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no container LayoutParams and stays detached until a caller
    // adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFisioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams from the container while inflate still
    // returns the root, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_fisio, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFisioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order, so the first missing view in that order decides the message;
      // reordering these blocks changes which id is reported when several views are absent.
      id = R.id.centerDonutToday;
      // findChildViewById casts to the declared type without a check, so a view of another class
      // under this id throws ClassCastException at this assignment instead of producing the
      // missing-view error.
      CenterDonutView centerDonutToday = ViewBindings.findChildViewById(rootView, id);
      if (centerDonutToday == null) {
        break missingId;
      }

      id = R.id.centerDonutWeek;
      CenterDonutView centerDonutWeek = ViewBindings.findChildViewById(rootView, id);
      if (centerDonutWeek == null) {
        break missingId;
      }

      id = R.id.centerTextToday;
      TextView centerTextToday = ViewBindings.findChildViewById(rootView, id);
      if (centerTextToday == null) {
        break missingId;
      }

      id = R.id.centerTextWeek;
      TextView centerTextWeek = ViewBindings.findChildViewById(rootView, id);
      if (centerTextWeek == null) {
        break missingId;
      }

      id = R.id.donutLayout;
      LinearLayout donutLayout = ViewBindings.findChildViewById(rootView, id);
      if (donutLayout == null) {
        break missingId;
      }

      id = R.id.donutToday;
      DonutView donutToday = ViewBindings.findChildViewById(rootView, id);
      if (donutToday == null) {
        break missingId;
      }

      id = R.id.donutWeek;
      DonutView donutWeek = ViewBindings.findChildViewById(rootView, id);
      if (donutWeek == null) {
        break missingId;
      }

      // The root is this view, so it is taken by a cast instead of a child lookup and needs no
      // null check. id is reassigned in the next block before any break can read it.
      FrameLayout fisioFragment = (FrameLayout) rootView;

      id = R.id.fisioLayout;
      LinearLayout fisioLayout = ViewBindings.findChildViewById(rootView, id);
      if (fisioLayout == null) {
        break missingId;
      }

      id = R.id.guided;
      AppCompatButton guided = ViewBindings.findChildViewById(rootView, id);
      if (guided == null) {
        break missingId;
      }

      id = R.id.howExercises;
      TextView howExercises = ViewBindings.findChildViewById(rootView, id);
      if (howExercises == null) {
        break missingId;
      }

      id = R.id.insertByHand;
      AppCompatButton insertByHand = ViewBindings.findChildViewById(rootView, id);
      if (insertByHand == null) {
        break missingId;
      }

      id = R.id.loadingChatsLayout;
      FrameLayout loadingChatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingChatsLayout == null) {
        break missingId;
      }

      id = R.id.planExercises;
      AppCompatButton planExercises = ViewBindings.findChildViewById(rootView, id);
      if (planExercises == null) {
        break missingId;
      }

      id = R.id.planNotFound;
      LinearLayout planNotFound = ViewBindings.findChildViewById(rootView, id);
      if (planNotFound == null) {
        break missingId;
      }

      id = R.id.storicExercises;
      AppCompatButton storicExercises = ViewBindings.findChildViewById(rootView, id);
      if (storicExercises == null) {
        break missingId;
      }

      id = R.id.textTodayLayout;
      LinearLayout textTodayLayout = ViewBindings.findChildViewById(rootView, id);
      if (textTodayLayout == null) {
        break missingId;
      }

      id = R.id.textWeekLayout;
      LinearLayout textWeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (textWeekLayout == null) {
        break missingId;
      }

      id = R.id.todayDonutLayout;
      FrameLayout todayDonutLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayDonutLayout == null) {
        break missingId;
      }

      id = R.id.weekDonutLayout;
      FrameLayout weekDonutLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekDonutLayout == null) {
        break missingId;
      }

      // The argument order must mirror the constructor's parameters. Swapping two views of the
      // same type here, such as donutToday and donutWeek, would still compile but would bind each
      // field to the other view.
      return new FragmentFisioBinding((FrameLayout) rootView, centerDonutToday, centerDonutWeek,
          centerTextToday, centerTextWeek, donutLayout, donutToday, donutWeek, fisioFragment,
          fisioLayout, guided, howExercises, insertByHand, loadingChatsLayout, planExercises,
          planNotFound, storicExercises, textTodayLayout, textWeekLayout, todayDonutLayout,
          weekDonutLayout);
    }
    // Example: if every view up to storicExercises exists but textTodayLayout is missing, id is
    // R.id.textTodayLayout when control reaches here, and the message ends with
    // id/textTodayLayout. Later views such as weekDonutLayout are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
