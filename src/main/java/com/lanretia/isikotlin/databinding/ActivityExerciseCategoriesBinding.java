/*
 * Binds the views of the activity_exercise_categories layout to typed, non-null fields so callers
 * can use them without calling findViewById. Either inflate overload builds the view tree,
 * optionally attaches it to a parent, and then hands the root to bind. bind looks up twenty
 * descendants by id in a fixed order and takes the root LinearLayout itself for one more field. It
 * then calls the private constructor, or throws if any required view is absent. An instance holds
 * only final references, so it never changes after bind returns.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityExerciseCategoriesBinding implements ViewBinding {
  /**
   * The top-level view of the layout. bind also stores this same object in layoutClient, so
   * getRoot() and layoutClient refer to one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allWords;

  @NonNull
  public final TextView atLeastOneWord;

  @NonNull
  public final ImageView backExerciseCategories;

  @NonNull
  public final TextView exclude;

  @NonNull
  public final EditText findExerciseText;

  @NonNull
  public final LinearLayout groupsLayout;

  @NonNull
  public final TextView include;

  @NonNull
  public final LinearLayout includeOrExclude;

  /**
   * This field is not found by an id lookup. bind assigns it by casting the root view, so it is
   * always identical to the object returned by getRoot().
   */
  @NonNull
  public final LinearLayout layoutClient;

  @NonNull
  public final FrameLayout mainFrameLayout;

  @NonNull
  public final AppCompatButton mostraEserciziButton;

  @NonNull
  public final TextView muscoli;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final TextView settori;

  @NonNull
  public final SwitchCompat switcherIncludeOrExclude;

  @NonNull
  public final SwitchCompat switcherWordsSelection;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbarExerciseCategories;

  @NonNull
  public final LinearLayout wordsLayout;

  @NonNull
  public final LinearLayout wordsSelection;

  private ActivityExerciseCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allWords, @NonNull TextView atLeastOneWord,
      @NonNull ImageView backExerciseCategories, @NonNull TextView exclude,
      @NonNull EditText findExerciseText, @NonNull LinearLayout groupsLayout,
      @NonNull TextView include, @NonNull LinearLayout includeOrExclude,
      @NonNull LinearLayout layoutClient, @NonNull FrameLayout mainFrameLayout,
      @NonNull AppCompatButton mostraEserciziButton, @NonNull TextView muscoli,
      @NonNull LinearLayout searchBar, @NonNull ImageButton searchButton, @NonNull TextView settori,
      @NonNull SwitchCompat switcherIncludeOrExclude, @NonNull SwitchCompat switcherWordsSelection,
      @NonNull TextView title, @NonNull Toolbar toolbarExerciseCategories,
      @NonNull LinearLayout wordsLayout, @NonNull LinearLayout wordsSelection) {
    this.rootView = rootView;
    this.allWords = allWords;
    this.atLeastOneWord = atLeastOneWord;
    this.backExerciseCategories = backExerciseCategories;
    this.exclude = exclude;
    this.findExerciseText = findExerciseText;
    this.groupsLayout = groupsLayout;
    this.include = include;
    this.includeOrExclude = includeOrExclude;
    this.layoutClient = layoutClient;
    this.mainFrameLayout = mainFrameLayout;
    this.mostraEserciziButton = mostraEserciziButton;
    this.muscoli = muscoli;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.settori = settori;
    this.switcherIncludeOrExclude = switcherIncludeOrExclude;
    this.switcherWordsSelection = switcherWordsSelection;
    this.title = title;
    this.toolbarExerciseCategories = toolbarExerciseCategories;
    this.wordsLayout = wordsLayout;
    this.wordsSelection = wordsSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed from View to LinearLayout, so callers can use layout methods
    // without casting.
    return rootView;
  }

  @NonNull
  public static ActivityExerciseCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root stands alone. The caller must place
    // it in a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters and inflate
    // returns the layout's own root rather than the parent. Attaching is done by hand below so
    // that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_exercise_categories, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must pass a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if allWords is found but atLeastOneWord is not, the break leaves id equal to
    // R.id.atLeastOneWord. The exception then names that view, and the later lookups never run.
    missingId: {
      // Each id is assigned before its lookup so that a break reports the view that was actually
      // missing. If the assignment came after the check, the message would name the previously
      // found view.
      id = R.id.allWords;
      TextView allWords = ViewBindings.findChildViewById(rootView, id);
      if (allWords == null) {
        break missingId;
      }

      id = R.id.atLeastOneWord;
      TextView atLeastOneWord = ViewBindings.findChildViewById(rootView, id);
      if (atLeastOneWord == null) {
        break missingId;
      }

      id = R.id.backExerciseCategories;
      ImageView backExerciseCategories = ViewBindings.findChildViewById(rootView, id);
      if (backExerciseCategories == null) {
        break missingId;
      }

      id = R.id.exclude;
      TextView exclude = ViewBindings.findChildViewById(rootView, id);
      if (exclude == null) {
        break missingId;
      }

      id = R.id.findExerciseText;
      EditText findExerciseText = ViewBindings.findChildViewById(rootView, id);
      if (findExerciseText == null) {
        break missingId;
      }

      id = R.id.groupsLayout;
      LinearLayout groupsLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupsLayout == null) {
        break missingId;
      }

      id = R.id.include;
      TextView include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }

      id = R.id.includeOrExclude;
      LinearLayout includeOrExclude = ViewBindings.findChildViewById(rootView, id);
      if (includeOrExclude == null) {
        break missingId;
      }

      // The root is cast here instead of being searched for. If the layout root is not a
      // LinearLayout, this throws ClassCastException rather than the missing-view error, because
      // id is not updated for this step.
      LinearLayout layoutClient = (LinearLayout) rootView;

      id = R.id.mainFrameLayout;
      FrameLayout mainFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainFrameLayout == null) {
        break missingId;
      }

      id = R.id.mostraEserciziButton;
      AppCompatButton mostraEserciziButton = ViewBindings.findChildViewById(rootView, id);
      if (mostraEserciziButton == null) {
        break missingId;
      }

      id = R.id.muscoli;
      TextView muscoli = ViewBindings.findChildViewById(rootView, id);
      if (muscoli == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.settori;
      TextView settori = ViewBindings.findChildViewById(rootView, id);
      if (settori == null) {
        break missingId;
      }

      id = R.id.switcherIncludeOrExclude;
      SwitchCompat switcherIncludeOrExclude = ViewBindings.findChildViewById(rootView, id);
      if (switcherIncludeOrExclude == null) {
        break missingId;
      }

      id = R.id.switcherWordsSelection;
      SwitchCompat switcherWordsSelection = ViewBindings.findChildViewById(rootView, id);
      if (switcherWordsSelection == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarExerciseCategories;
      Toolbar toolbarExerciseCategories = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExerciseCategories == null) {
        break missingId;
      }

      id = R.id.wordsLayout;
      LinearLayout wordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordsLayout == null) {
        break missingId;
      }

      id = R.id.wordsSelection;
      LinearLayout wordsSelection = ViewBindings.findChildViewById(rootView, id);
      if (wordsSelection == null) {
        break missingId;
      }

      // This line is reached only when all twenty lookups succeeded. The root is passed twice:
      // once as rootView and once as layoutClient.
      return new ActivityExerciseCategoriesBinding((LinearLayout) rootView, allWords,
          atLeastOneWord, backExerciseCategories, exclude, findExerciseText, groupsLayout, include,
          includeOrExclude, layoutClient, mainFrameLayout, mostraEserciziButton, muscoli,
          searchBar, searchButton, settori, switcherIncludeOrExclude, switcherWordsSelection, title,
          toolbarExerciseCategories, wordsLayout, wordsSelection);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into a
    // readable "package:id/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind fails outright instead of returning a binding with null fields, so a layout that lacks
    // any required id fails as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
