/*
 * Gives typed access to the Raimondi screen's views: two EditText inputs, a result TextView, back
 * and info image buttons, and a Toolbar with its title TextView, all under a ConstraintLayout
 * root. Both inflate overloads lead into bind. bind resolves the seven children by ID in a fixed
 * order and builds the binding only when every one is found; otherwise it throws, naming the first
 * missing ID. getRoot hands back the root for display.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityRaimondiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backRaimondi;

  @NonNull
  public final EditText firstRaimondiText;

  @NonNull
  public final ImageButton infoRaimondi;

  @NonNull
  public final TextView resultRaimondi;

  @NonNull
  public final EditText secondRaimondiText;

  @NonNull
  public final Toolbar toolbarNaturalHistory;

  @NonNull
  public final TextView toolbarTitleNaturalHistory;

  private ActivityRaimondiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backRaimondi, @NonNull EditText firstRaimondiText,
      @NonNull ImageButton infoRaimondi, @NonNull TextView resultRaimondi,
      @NonNull EditText secondRaimondiText, @NonNull Toolbar toolbarNaturalHistory,
      @NonNull TextView toolbarTitleNaturalHistory) {
    this.rootView = rootView;
    this.backRaimondi = backRaimondi;
    this.firstRaimondiText = firstRaimondiText;
    this.infoRaimondi = infoRaimondi;
    this.resultRaimondi = resultRaimondi;
    this.secondRaimondiText = secondRaimondiText;
    this.toolbarNaturalHistory = toolbarNaturalHistory;
    this.toolbarTitleNaturalHistory = toolbarTitleNaturalHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRaimondiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, the same as the three-argument form called with null
    // and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRaimondiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root rather than
    // the parent. The manual addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_raimondi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRaimondiBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left by a break on the first lookup that returns null. Because id is
    // assigned just before each search, it then names the view that was not found. A view that is
    // present but of the wrong class fails at its typed assignment with a ClassCastException, not
    // through this path.
    missingId: {
      id = R.id.backRaimondi;
      ImageButton backRaimondi = ViewBindings.findChildViewById(rootView, id);
      if (backRaimondi == null) {
        break missingId;
      }

      id = R.id.firstRaimondiText;
      EditText firstRaimondiText = ViewBindings.findChildViewById(rootView, id);
      if (firstRaimondiText == null) {
        break missingId;
      }

      id = R.id.infoRaimondi;
      ImageButton infoRaimondi = ViewBindings.findChildViewById(rootView, id);
      if (infoRaimondi == null) {
        break missingId;
      }

      id = R.id.resultRaimondi;
      TextView resultRaimondi = ViewBindings.findChildViewById(rootView, id);
      if (resultRaimondi == null) {
        break missingId;
      }

      id = R.id.secondRaimondiText;
      EditText secondRaimondiText = ViewBindings.findChildViewById(rootView, id);
      if (secondRaimondiText == null) {
        break missingId;
      }

      id = R.id.toolbarNaturalHistory;
      Toolbar toolbarNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNaturalHistory == null) {
        break missingId;
      }

      id = R.id.toolbarTitleNaturalHistory;
      TextView toolbarTitleNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleNaturalHistory == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top view is of another type fails
      // here with a ClassCastException even when all children were found.
      return new ActivityRaimondiBinding((ConstraintLayout) rootView, backRaimondi, firstRaimondiText,
          infoRaimondi, resultRaimondi, secondRaimondiText, toolbarNaturalHistory,
          toolbarTitleNaturalHistory);
    }
    // For a missing backRaimondi this yields a name such as "com.lanretia.isikotlin:id/backRaimondi",
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
