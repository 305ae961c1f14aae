/*
 * Gives typed, final access to the twenty-one required views of the activity_free_page layout,
 * whose root is a FrameLayout. The inflate overloads create the tree and pass its root to bind,
 * and bind can also run on a tree built elsewhere. bind resolves every ID in a fixed order,
 * alphabetical by field name, and calls the private constructor only when all are present, so an
 * instance never holds a null field. The first missing ID aborts the whole bind with a
 * NullPointerException, and the binding keeps no state beyond the references it was built with.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityFreePageBinding implements ViewBinding {
  /**
   * Typed FrameLayout, and bind casts the root view to that type before storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton exitFreePage;

  @NonNull
  public final ImageButton facebook;

  @NonNull
  public final LinearLayout freeLayout;

  /**
   * Declared AppCompatButton, so the view found under this ID must be that class or a subclass, or
   * bind throws ClassCastException; the same applies to the other AppCompatButton fields.
   */
  @NonNull
  public final AppCompatButton freeNews;

  @NonNull
  public final AppCompatButton inclinometerButton;

  /**
   * Typed as plain View, so bind only checks that a view with this ID exists and accepts any view
   * class. The same holds for orderView, raimondiView, scoliometerView, storyView and
   * torsiometerView.
   */
  @NonNull
  public final View inclinometerView;

  @NonNull
  public final ImageButton instagram;

  @NonNull
  public final ImageButton linkedin;

  @NonNull
  public final AppCompatButton naturalStoryButton;

  @NonNull
  public final AppCompatButton orderCorset;

  @NonNull
  public final View orderView;

  @NonNull
  public final AppCompatButton raimondiButton;

  @NonNull
  public final View raimondiView;

  @NonNull
  public final AppCompatButton scoliometerButton;

  @NonNull
  public final View scoliometerView;

  @NonNull
  public final View storyView;

  @NonNull
  public final ImageButton surveyButton;

  @NonNull
  public final AppCompatButton torsiometerButton;

  @NonNull
  public final View torsiometerView;

  @NonNull
  public final ImageButton twitter;

  @NonNull
  public final ImageButton youtube;

  /**
   * Private, and reachable only from bind after all twenty-one views have been found.
   */
  private ActivityFreePageBinding(@NonNull FrameLayout rootView, @NonNull ImageButton exitFreePage,
      @NonNull ImageButton facebook, @NonNull LinearLayout freeLayout,
      @NonNull AppCompatButton freeNews, @NonNull AppCompatButton inclinometerButton,
      @NonNull View inclinometerView, @NonNull ImageButton instagram, @NonNull ImageButton linkedin,
      @NonNull AppCompatButton naturalStoryButton, @NonNull AppCompatButton orderCorset,
      @NonNull View orderView, @NonNull AppCompatButton raimondiButton, @NonNull View raimondiView,
      @NonNull AppCompatButton scoliometerButton, @NonNull View scoliometerView,
      @NonNull View storyView, @NonNull ImageButton surveyButton,
      @NonNull AppCompatButton torsiometerButton, @NonNull View torsiometerView,
      @NonNull ImageButton twitter, @NonNull ImageButton youtube) {
    this.rootView = rootView;
    this.exitFreePage = exitFreePage;
    this.facebook = facebook;
    this.freeLayout = freeLayout;
    this.freeNews = freeNews;
    this.inclinometerButton = inclinometerButton;
    this.inclinometerView = inclinometerView;
    this.instagram = instagram;
    this.linkedin = linkedin;
    this.naturalStoryButton = naturalStoryButton;
    this.orderCorset = orderCorset;
    this.orderView = orderView;
    this.raimondiButton = raimondiButton;
    this.raimondiView = raimondiView;
    this.scoliometerButton = scoliometerButton;
    this.scoliometerView = scoliometerView;
    this.storyView = storyView;
    this.surveyButton = surveyButton;
    this.torsiometerButton = torsiometerButton;
    this.torsiometerView = torsiometerView;
    this.twitter = twitter;
    this.youtube = youtube;
  }

  /**
   * Returns the stored root unchanged on each call.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root is left unattached and without parent LayoutParams.
   */
  @NonNull
  public static ActivityFreePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides how LayoutParams are created. With attachToRoot false the inflater
    // returns the layout root itself, which bind needs as its search root and cast target.
    View root = inflater.inflate(R.layout.activity_free_page, parent, false);
    // When attachToParent is true the parent must not be null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The order of these checks decides which ID a failing bind reports, not whether it fails;
    // reordering them changes only the message.
    missingId: {
      id = R.id.exitFreePage;
      // The generic lookup infers ImageButton from this local, so a view with this ID but of
      // another class throws ClassCastException here instead of breaking to the error path.
      ImageButton exitFreePage = ViewBindings.findChildViewById(rootView, id);
      if (exitFreePage == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageButton facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.freeLayout;
      LinearLayout freeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeLayout == null) {
        break missingId;
      }

      id = R.id.freeNews;
      AppCompatButton freeNews = ViewBindings.findChildViewById(rootView, id);
      if (freeNews == null) {
        break missingId;
      }

      id = R.id.inclinometerButton;
      AppCompatButton inclinometerButton = ViewBindings.findChildViewById(rootView, id);
      if (inclinometerButton == null) {
        break missingId;
      }

      id = R.id.inclinometerView;
      View inclinometerView = ViewBindings.findChildViewById(rootView, id);
      if (inclinometerView == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageButton instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.linkedin;
      ImageButton linkedin = ViewBindings.findChildViewById(rootView, id);
      if (linkedin == null) {
        break missingId;
      }

      id = R.id.naturalStoryButton;
      AppCompatButton naturalStoryButton = ViewBindings.findChildViewById(rootView, id);
      if (naturalStoryButton == null) {
        break missingId;
      }

      id = R.id.orderCorset;
      AppCompatButton orderCorset = ViewBindings.findChildViewById(rootView, id);
      if (orderCorset == null) {
        break missingId;
      }

      id = R.id.orderView;
      View orderView = ViewBindings.findChildViewById(rootView, id);
      if (orderView == null) {
        break missingId;
      }

      id = R.id.raimondiButton;
      AppCompatButton raimondiButton = ViewBindings.findChildViewById(rootView, id);
      if (raimondiButton == null) {
        break missingId;
      }

      id = R.id.raimondiView;
      View raimondiView = ViewBindings.findChildViewById(rootView, id);
      if (raimondiView == null) {
        break missingId;
      }

      id = R.id.scoliometerButton;
      AppCompatButton scoliometerButton = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.surveyButton;
      ImageButton surveyButton = ViewBindings.findChildViewById(rootView, id);
      if (surveyButton == null) {
        break missingId;
      }

      id = R.id.torsiometerButton;
      AppCompatButton torsiometerButton = ViewBindings.findChildViewById(rootView, id);
      if (torsiometerButton == null) {
        break missingId;
      }

      id = R.id.torsiometerView;
      View torsiometerView = ViewBindings.findChildViewById(rootView, id);
      if (torsiometerView == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageButton twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageButton youtube = ViewBindings.findChildViewById(rootView, id);
      if (youtube == null) {
        break missingId;
      }

      // Runs only after all twenty-one lookups succeeded; if the root is not a FrameLayout this
      // cast throws ClassCastException.
      return new ActivityFreePageBinding((FrameLayout) rootView, exitFreePage, facebook, freeLayout,
          freeNews, inclinometerButton, inclinometerView, instagram, linkedin, naturalStoryButton,
          orderCorset, orderView, raimondiButton, raimondiView, scoliometerButton, scoliometerView,
          storyView, surveyButton, torsiometerButton, torsiometerView, twitter, youtube);
    }
    // Builds a name such as "com.lanretia.isikotlin:id/exitFreePage" for the message. An unknown ID
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Because id is overwritten before each lookup, it names the first failure. With exitFreePage
    // and facebook present but freeLayout absent, the message names freeLayout and no later view
    // is checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
