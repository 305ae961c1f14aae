/*
 * Binds the pop_up_choose_measure_upload layout, holding fourteen child views and the
 * ConstraintLayout root. The children are three LinearLayouts, five TextViews, two
 * AppCompatButtons and three SwitchCompat switches. The root is also exposed as
 * chooseMeasuresLayout. inflate builds the tree and hands it to bind, which resolves thirteen
 * children by ID in alphabetical field order and takes chooseMeasuresLayout from the root itself.
 * The first absent ID stops binding with a NullPointerException carrying its resource name, so a
 * partly bound object is never returned. Each field is final and non-null once construction
 * succeeds.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpChooseMeasureUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bendingLayout;

  @NonNull
  public final TextView bendingOn;

  @NonNull
  public final AppCompatButton cancelButtonMeasures;

  /**
   * This is the same object as rootView, so getRoot and this field can be used interchangeably.
   */
  @NonNull
  public final ConstraintLayout chooseMeasuresLayout;

  @NonNull
  public final TextView conCorsetto;

  @NonNull
  public final LinearLayout corsettoLayout;

  @NonNull
  public final LinearLayout frontLayout;

  @NonNull
  public final TextView frontOn;

  @NonNull
  public final AppCompatButton goButtonMeasures;

  @NonNull
  public final TextView orthostaticOn;

  @NonNull
  public final TextView sagittalOn;

  @NonNull
  public final SwitchCompat switcherBending;

  @NonNull
  public final SwitchCompat switcherCorsetto;

  @NonNull
  public final SwitchCompat switcherFront;

  /**
   * The parameters are in the same order as the arguments in bind's constructor call. Adding a
   * view means changing the field list, this signature and that call together.
   */
  private PopUpChooseMeasureUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bendingLayout, @NonNull TextView bendingOn,
      @NonNull AppCompatButton cancelButtonMeasures,
      @NonNull ConstraintLayout chooseMeasuresLayout, @NonNull TextView conCorsetto,
      @NonNull LinearLayout corsettoLayout, @NonNull LinearLayout frontLayout,
      @NonNull TextView frontOn, @NonNull AppCompatButton goButtonMeasures,
      @NonNull TextView orthostaticOn, @NonNull TextView sagittalOn,
      @NonNull SwitchCompat switcherBending, @NonNull SwitchCompat switcherCorsetto,
      @NonNull SwitchCompat switcherFront) {
    this.rootView = rootView;
    this.bendingLayout = bendingLayout;
    this.bendingOn = bendingOn;
    this.cancelButtonMeasures = cancelButtonMeasures;
    this.chooseMeasuresLayout = chooseMeasuresLayout;
    this.conCorsetto = conCorsetto;
    this.corsettoLayout = corsettoLayout;
    this.frontLayout = frontLayout;
    this.frontOn = frontOn;
    this.goButtonMeasures = goButtonMeasures;
    this.orthostaticOn = orthostaticOn;
    this.sagittalOn = sagittalOn;
    this.switcherBending = switcherBending;
    this.switcherCorsetto = switcherCorsetto;
    this.switcherFront = switcherFront;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpChooseMeasureUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload creates a detached tree with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpChooseMeasureUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachToParent is handled by the explicit addView below. That
    // call fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.pop_up_choose_measure_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpChooseMeasureUploadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its ID in id, so a break carries that ID out of the block to the
    // error path. If bendingLayout, bendingOn and cancelButtonMeasures are found but conCorsetto
    // is not, id holds conCorsetto's ID.
    missingId: {
      id = R.id.bendingLayout;
      LinearLayout bendingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bendingLayout == null) {
        break missingId;
      }

      id = R.id.bendingOn;
      TextView bendingOn = ViewBindings.findChildViewById(rootView, id);
      if (bendingOn == null) {
        break missingId;
      }

      id = R.id.cancelButtonMeasures;
      AppCompatButton cancelButtonMeasures = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonMeasures == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, so this step never updates id and
      // can never be the ID reported as missing.
      ConstraintLayout chooseMeasuresLayout = (ConstraintLayout) rootView;

      id = R.id.conCorsetto;
      TextView conCorsetto = ViewBindings.findChildViewById(rootView, id);
      if (conCorsetto == null) {
        break missingId;
      }

      id = R.id.corsettoLayout;
      LinearLayout corsettoLayout = ViewBindings.findChildViewById(rootView, id);
      if (corsettoLayout == null) {
        break missingId;
      }

      id = R.id.frontLayout;
      LinearLayout frontLayout = ViewBindings.findChildViewById(rootView, id);
      if (frontLayout == null) {
        break missingId;
      }

      id = R.id.frontOn;
      TextView frontOn = ViewBindings.findChildViewById(rootView, id);
      if (frontOn == null) {
        break missingId;
      }

      id = R.id.goButtonMeasures;
      AppCompatButton goButtonMeasures = ViewBindings.findChildViewById(rootView, id);
      if (goButtonMeasures == null) {
        break missingId;
      }

      id = R.id.orthostaticOn;
      TextView orthostaticOn = ViewBindings.findChildViewById(rootView, id);
      if (orthostaticOn == null) {
        break missingId;
      }

      id = R.id.sagittalOn;
      TextView sagittalOn = ViewBindings.findChildViewById(rootView, id);
      if (sagittalOn == null) {
        break missingId;
      }

      // The three switches are checked last. A layout missing any of them fails only after all ten
      // earlier lookups have passed.
      id = R.id.switcherBending;
      SwitchCompat switcherBending = ViewBindings.findChildViewById(rootView, id);
      if (switcherBending == null) {
        break missingId;
      }

      id = R.id.switcherCorsetto;
      SwitchCompat switcherCorsetto = ViewBindings.findChildViewById(rootView, id);
      if (switcherCorsetto == null) {
        break missingId;
      }

      id = R.id.switcherFront;
      SwitchCompat switcherFront = ViewBindings.findChildViewById(rootView, id);
      if (switcherFront == null) {
        break missingId;
      }

      // Reaching this call means all thirteen lookups returned views. The only remaining failure
      // is a ClassCastException if the root is not a ConstraintLayout.
      return new PopUpChooseMeasureUploadBinding((ConstraintLayout) rootView, bendingLayout,
          bendingOn, cancelButtonMeasures, chooseMeasuresLayout, conCorsetto, corsettoLayout,
          frontLayout, frontOn, goButtonMeasures, orthostaticOn, sagittalOn, switcherBending,
          switcherCorsetto, switcherFront);
    }
    // The message is the fixed prefix followed by the package:id/name string of the first ID that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
