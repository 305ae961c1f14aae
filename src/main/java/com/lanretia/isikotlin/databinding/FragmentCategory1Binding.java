/*
 * Wraps the fragment_category1 layout, whose root is a LinearLayout, and exposes twenty
 * descendants as typed fields. The fields are seven AppCompatButtons, six TextViews, three
 * LinearLayouts, two SwitchCompats, one ImageButton and one EditText. inflate creates the tree and
 * passes its root to bind. bind looks up every ID in field order and stops at the first one not
 * found. The instance is built only when all twenty lookups succeed, so no field is ever null.
 * Callers use the fields directly and getRoot for the root to place in a container.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentCategory1Binding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns, supplied by bind through the cast on the root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allWords;

  @NonNull
  public final AppCompatButton areaButton;

  @NonNull
  public final TextView atLeastOneWord;

  @NonNull
  public final AppCompatButton azioneButton;

  @NonNull
  public final AppCompatButton direzioneButton;

  @NonNull
  public final TextView exclude;

  @NonNull
  public final TextView include;

  @NonNull
  public final LinearLayout includeOrExclude;

  @NonNull
  public final AppCompatButton mostraEsercizi;

  @NonNull
  public final TextView muscoli;

  @NonNull
  public final AppCompatButton posizioneButton;

  @NonNull
  public final AppCompatButton posizionePartenzaButton;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final AppCompatButton segmentoButton;

  @NonNull
  public final TextView settori;

  @NonNull
  public final EditText surnameFindPatient;

  /**
   * switcherIncludeOrExclude and switcherWordsSelection share the SwitchCompat type, so code using
   * them must keep track of which ID each came from.
   */
  @NonNull
  public final SwitchCompat switcherIncludeOrExclude;

  @NonNull
  public final SwitchCompat switcherWordsSelection;

  @NonNull
  public final LinearLayout wordsSelection;

  /**
   * Takes twenty-one positional arguments, several of the same type, such as the seven
   * AppCompatButtons or the six TextViews. Swapping two of a kind would compile but store views
   * under the wrong fields, so the order must match the call in bind.
   */
  private FragmentCategory1Binding(@NonNull LinearLayout rootView, @NonNull TextView allWords,
      @NonNull AppCompatButton areaButton, @NonNull TextView atLeastOneWord,
      @NonNull AppCompatButton azioneButton, @NonNull AppCompatButton direzioneButton,
      @NonNull TextView exclude, @NonNull TextView include, @NonNull LinearLayout includeOrExclude,
      @NonNull AppCompatButton mostraEsercizi, @NonNull TextView muscoli,
      @NonNull AppCompatButton posizioneButton, @NonNull AppCompatButton posizionePartenzaButton,
      @NonNull LinearLayout searchBar, @NonNull ImageButton searchButton,
      @NonNull AppCompatButton segmentoButton, @NonNull TextView settori,
      @NonNull EditText surnameFindPatient, @NonNull SwitchCompat switcherIncludeOrExclude,
      @NonNull SwitchCompat switcherWordsSelection, @NonNull LinearLayout wordsSelection) {
    this.rootView = rootView;
    this.allWords = allWords;
    this.areaButton = areaButton;
    this.atLeastOneWord = atLeastOneWord;
    this.azioneButton = azioneButton;
    this.direzioneButton = direzioneButton;
    this.exclude = exclude;
    this.include = include;
    this.includeOrExclude = includeOrExclude;
    this.mostraEsercizi = mostraEsercizi;
    this.muscoli = muscoli;
    this.posizioneButton = posizioneButton;
    this.posizionePartenzaButton = posizionePartenzaButton;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.segmentoButton = segmentoButton;
    this.settori = settori;
    this.surnameFindPatient = surnameFindPatient;
    this.switcherIncludeOrExclude = switcherIncludeOrExclude;
    this.switcherWordsSelection = switcherWordsSelection;
    this.wordsSelection = wordsSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategory1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is not in any
    // container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategory1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the result; inflating with attach set to true would return
    // parent, and bind would then look inside parent instead.
    View root = inflater.inflate(R.layout.fragment_category1, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategory1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Each lookup assigns id first, so after a break id names the view that was missing.
      id = R.id.allWords;
      TextView allWords = ViewBindings.findChildViewById(rootView, id);
      if (allWords == null) {
        break missingId;
      }

      id = R.id.areaButton;
      AppCompatButton areaButton = ViewBindings.findChildViewById(rootView, id);
      if (areaButton == null) {
        break missingId;
      }

      id = R.id.atLeastOneWord;
      TextView atLeastOneWord = ViewBindings.findChildViewById(rootView, id);
      if (atLeastOneWord == null) {
        break missingId;
      }

      id = R.id.azioneButton;
      AppCompatButton azioneButton = ViewBindings.findChildViewById(rootView, id);
      if (azioneButton == null) {
        break missingId;
      }

      id = R.id.direzioneButton;
      AppCompatButton direzioneButton = ViewBindings.findChildViewById(rootView, id);
      if (direzioneButton == null) {
        break missingId;
      }

      id = R.id.exclude;
      TextView exclude = ViewBindings.findChildViewById(rootView, id);
      if (exclude == null) {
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

      id = R.id.mostraEsercizi;
      // The generic lookup casts to the declared type, so each view must match its variable here.
      // If mostraEsercizi is not an AppCompatButton or a subclass, this throws ClassCastException.
      AppCompatButton mostraEsercizi = ViewBindings.findChildViewById(rootView, id);
      if (mostraEsercizi == null) {
        break missingId;
      }

      // The search stops at the first missing ID. For example, if muscoli is absent, the nine
      // views before it have been found, the ten after it are never searched, and the exception
      // names muscoli.
      id = R.id.muscoli;
      TextView muscoli = ViewBindings.findChildViewById(rootView, id);
      if (muscoli == null) {
        break missingId;
      }

      id = R.id.posizioneButton;
      AppCompatButton posizioneButton = ViewBindings.findChildViewById(rootView, id);
      if (posizioneButton == null) {
        break missingId;
      }

      id = R.id.posizionePartenzaButton;
      AppCompatButton posizionePartenzaButton = ViewBindings.findChildViewById(rootView, id);
      if (posizionePartenzaButton == null) {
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

      id = R.id.segmentoButton;
      AppCompatButton segmentoButton = ViewBindings.findChildViewById(rootView, id);
      if (segmentoButton == null) {
        break missingId;
      }

      id = R.id.settori;
      TextView settori = ViewBindings.findChildViewById(rootView, id);
      if (settori == null) {
        break missingId;
      }

      id = R.id.surnameFindPatient;
      EditText surnameFindPatient = ViewBindings.findChildViewById(rootView, id);
      if (surnameFindPatient == null) {
        break missingId;
      }

      id = R.id.switcherIncludeOrExclude;
      // A plain Switch under this ID would not pass the SwitchCompat cast and would throw
      // ClassCastException.
      SwitchCompat switcherIncludeOrExclude = ViewBindings.findChildViewById(rootView, id);
      if (switcherIncludeOrExclude == null) {
        break missingId;
      }

      id = R.id.switcherWordsSelection;
      SwitchCompat switcherWordsSelection = ViewBindings.findChildViewById(rootView, id);
      if (switcherWordsSelection == null) {
        break missingId;
      }

      id = R.id.wordsSelection;
      LinearLayout wordsSelection = ViewBindings.findChildViewById(rootView, id);
      if (wordsSelection == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException before any
      // instance exists.
      return new FragmentCategory1Binding((LinearLayout) rootView, allWords, areaButton,
          atLeastOneWord, azioneButton, direzioneButton, exclude, include, includeOrExclude,
          mostraEsercizi, muscoli, posizioneButton, posizionePartenzaButton, searchBar,
          searchButton, segmentoButton, settori, surnameFindPatient, switcherIncludeOrExclude,
          switcherWordsSelection, wordsSelection);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message shows a
    // readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
