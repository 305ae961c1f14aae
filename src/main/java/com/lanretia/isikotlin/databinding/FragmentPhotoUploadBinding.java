/*
 * Keeps direct references to the views of the fragment_photo_upload layout so callers can reach
 * them without repeated lookups. An instance comes from inflate, which builds the layout and
 * passes its root to bind, or from calling bind on a root that is already inflated. bind finds 31
 * views by ID, takes the root itself as photoLayout, and hands everything to the private
 * constructor. If any lookup returns null, bind stops there and throws a NullPointerException
 * naming that ID, so a binding only exists when every view was found. Most fields come in numbered
 * sets of six: backgrounds, progress bars, labels, cards and their companion views.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * Every field is final and set once by the private constructor, so each instance comes from bind
 * with all 33 references filled.
 */
public final class FragmentPhotoUploadBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as photoLayout,
   * because bind passes the one rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of six numbered ConstraintLayouts, each found in bind by the ID of the same name.
   */
  @NonNull
  public final ConstraintLayout backgroundPhotoButton1;

  @NonNull
  public final ConstraintLayout backgroundPhotoButton2;

  @NonNull
  public final ConstraintLayout backgroundPhotoButton3;

  @NonNull
  public final ConstraintLayout backgroundPhotoButton4;

  @NonNull
  public final ConstraintLayout backgroundPhotoButton5;

  @NonNull
  public final ConstraintLayout backgroundPhotoButton6;

  /**
   * The six word-numbered CardViews, first to six, each have a partner field ending in View. That
   * partner is typed only as View, so a caller needing a particular widget's methods has to cast
   * it.
   */
  @NonNull
  public final CardView firstButtonPhoto;

  @NonNull
  public final View firstButtonPhotoView;

  @NonNull
  public final CardView fiveButtonPhoto;

  @NonNull
  public final View fiveButtonPhotoView;

  @NonNull
  public final CardView fourthButtonPhoto;

  @NonNull
  public final View fourthButtonPhotoView;

  /**
   * Found by ID like the other children, whereas photoLayout is the root itself.
   */
  @NonNull
  public final LinearLayout mainPhotoLayout;

  /**
   * Not looked up: bind casts the root to ConstraintLayout and stores it here, so this field and
   * getRoot() refer to the same view.
   */
  @NonNull
  public final ConstraintLayout photoLayout;

  /**
   * progressPhoto1 to 6 are typed as ProgressBar. If a view with one of these IDs has another
   * type, the assignment in bind throws a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ProgressBar progressPhoto1;

  @NonNull
  public final ProgressBar progressPhoto2;

  @NonNull
  public final ProgressBar progressPhoto3;

  @NonNull
  public final ProgressBar progressPhoto4;

  @NonNull
  public final ProgressBar progressPhoto5;

  @NonNull
  public final ProgressBar progressPhoto6;

  @NonNull
  public final CardView secondButtonPhoto;

  @NonNull
  public final View secondButtonPhotoView;

  @NonNull
  public final CardView sixButtonPhoto;

  @NonNull
  public final View sixButtonPhotoView;

  /**
   * TextViews numbered 1 to 6, following the same numbering as the background and progress fields.
   */
  @NonNull
  public final TextView textPhotoButton1;

  @NonNull
  public final TextView textPhotoButton2;

  @NonNull
  public final TextView textPhotoButton3;

  @NonNull
  public final TextView textPhotoButton4;

  @NonNull
  public final TextView textPhotoButton5;

  @NonNull
  public final TextView textPhotoButton6;

  @NonNull
  public final CardView thirdButtonPhoto;

  @NonNull
  public final View thirdButtonPhotoView;

  /**
   * Only stores its arguments. Many parameters share a type, so a swapped argument in bind would
   * still compile while wiring the wrong view to a field.
   */
  private FragmentPhotoUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundPhotoButton1,
      @NonNull ConstraintLayout backgroundPhotoButton2,
      @NonNull ConstraintLayout backgroundPhotoButton3,
      @NonNull ConstraintLayout backgroundPhotoButton4,
      @NonNull ConstraintLayout backgroundPhotoButton5,
      @NonNull ConstraintLayout backgroundPhotoButton6, @NonNull CardView firstButtonPhoto,
      @NonNull View firstButtonPhotoView, @NonNull CardView fiveButtonPhoto,
      @NonNull View fiveButtonPhotoView, @NonNull CardView fourthButtonPhoto,
      @NonNull View fourthButtonPhotoView, @NonNull LinearLayout mainPhotoLayout,
      @NonNull ConstraintLayout photoLayout, @NonNull ProgressBar progressPhoto1,
      @NonNull ProgressBar progressPhoto2, @NonNull ProgressBar progressPhoto3,
      @NonNull ProgressBar progressPhoto4, @NonNull ProgressBar progressPhoto5,
      @NonNull ProgressBar progressPhoto6, @NonNull CardView secondButtonPhoto,
      @NonNull View secondButtonPhotoView, @NonNull CardView sixButtonPhoto,
      @NonNull View sixButtonPhotoView, @NonNull TextView textPhotoButton1,
      @NonNull TextView textPhotoButton2, @NonNull TextView textPhotoButton3,
      @NonNull TextView textPhotoButton4, @NonNull TextView textPhotoButton5,
      @NonNull TextView textPhotoButton6, @NonNull CardView thirdButtonPhoto,
      @NonNull View thirdButtonPhotoView) {
    this.rootView = rootView;
    this.backgroundPhotoButton1 = backgroundPhotoButton1;
    this.backgroundPhotoButton2 = backgroundPhotoButton2;
    this.backgroundPhotoButton3 = backgroundPhotoButton3;
    this.backgroundPhotoButton4 = backgroundPhotoButton4;
    this.backgroundPhotoButton5 = backgroundPhotoButton5;
    this.backgroundPhotoButton6 = backgroundPhotoButton6;
    this.firstButtonPhoto = firstButtonPhoto;
    this.firstButtonPhotoView = firstButtonPhotoView;
    this.fiveButtonPhoto = fiveButtonPhoto;
    this.fiveButtonPhotoView = fiveButtonPhotoView;
    this.fourthButtonPhoto = fourthButtonPhoto;
    this.fourthButtonPhotoView = fourthButtonPhotoView;
    this.mainPhotoLayout = mainPhotoLayout;
    this.photoLayout = photoLayout;
    this.progressPhoto1 = progressPhoto1;
    this.progressPhoto2 = progressPhoto2;
    this.progressPhoto3 = progressPhoto3;
    this.progressPhoto4 = progressPhoto4;
    this.progressPhoto5 = progressPhoto5;
    this.progressPhoto6 = progressPhoto6;
    this.secondButtonPhoto = secondButtonPhoto;
    this.secondButtonPhotoView = secondButtonPhotoView;
    this.sixButtonPhoto = sixButtonPhoto;
    this.sixButtonPhotoView = sixButtonPhotoView;
    this.textPhotoButton1 = textPhotoButton1;
    this.textPhotoButton2 = textPhotoButton2;
    this.textPhotoButton3 = textPhotoButton3;
    this.textPhotoButton4 = textPhotoButton4;
    this.textPhotoButton5 = textPhotoButton5;
    this.textPhotoButton6 = textPhotoButton6;
    this.thirdButtonPhoto = thirdButtonPhoto;
    this.thirdButtonPhotoView = thirdButtonPhotoView;
  }

  /**
   * Returns the view given to bind, typed as ConstraintLayout to match the cast done there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the attach step calls
   * parent.addView on it.
   */
  @NonNull
  public static FragmentPhotoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters. With
    // attach set to true, the inflater would return parent rather than the layout root, and bind
    // would search the wrong view; attaching is therefore done separately below.
    View root = inflater.inflate(R.layout.fragment_photo_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view surfaces here as the NullPointerException thrown by bind.
    return bind(root);
  }

  /**
   * Fetches each required child in a fixed order and leaves the labelled block at the first null.
   * Reaching the return means all 31 lookups succeeded.
   */
  @NonNull
  public static FragmentPhotoUploadBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup can be reported by name.
    int id;
    // A break skips the return and falls through to the error report after the block; the
    // successful return is the only other way out.
    missingId: {
      // When several views are missing, only the first one in this order is reported. For example,
      // if progressPhoto3 and textPhotoButton1 are both absent, the message names progressPhoto3.
      id = R.id.backgroundPhotoButton1;
      ConstraintLayout backgroundPhotoButton1 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPhotoButton1 == null) {
        break missingId;
      }

      id = R.id.backgroundPhotoButton2;
      ConstraintLayout backgroundPhotoButton2 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPhotoButton2 == null) {
        break missingId;
      }

      id = R.id.backgroundPhotoButton3;
      ConstraintLayout backgroundPhotoButton3 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPhotoButton3 == null) {
        break missingId;
      }

      id = R.id.backgroundPhotoButton4;
      ConstraintLayout backgroundPhotoButton4 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPhotoButton4 == null) {
        break missingId;
      }

      id = R.id.backgroundPhotoButton5;
      ConstraintLayout backgroundPhotoButton5 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPhotoButton5 == null) {
        break missingId;
      }

      id = R.id.backgroundPhotoButton6;
      ConstraintLayout backgroundPhotoButton6 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPhotoButton6 == null) {
        break missingId;
      }

      id = R.id.firstButtonPhoto;
      CardView firstButtonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (firstButtonPhoto == null) {
        break missingId;
      }

      id = R.id.firstButtonPhotoView;
      View firstButtonPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (firstButtonPhotoView == null) {
        break missingId;
      }

      id = R.id.fiveButtonPhoto;
      CardView fiveButtonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (fiveButtonPhoto == null) {
        break missingId;
      }

      id = R.id.fiveButtonPhotoView;
      View fiveButtonPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (fiveButtonPhotoView == null) {
        break missingId;
      }

      id = R.id.fourthButtonPhoto;
      CardView fourthButtonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (fourthButtonPhoto == null) {
        break missingId;
      }

      id = R.id.fourthButtonPhotoView;
      View fourthButtonPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (fourthButtonPhotoView == null) {
        break missingId;
      }

      id = R.id.mainPhotoLayout;
      LinearLayout mainPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPhotoLayout == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws a ClassCastException, and the
      // progress and later lookups never run.
      ConstraintLayout photoLayout = (ConstraintLayout) rootView;

      id = R.id.progressPhoto1;
      ProgressBar progressPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (progressPhoto1 == null) {
        break missingId;
      }

      id = R.id.progressPhoto2;
      ProgressBar progressPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (progressPhoto2 == null) {
        break missingId;
      }

      id = R.id.progressPhoto3;
      ProgressBar progressPhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (progressPhoto3 == null) {
        break missingId;
      }

      id = R.id.progressPhoto4;
      ProgressBar progressPhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (progressPhoto4 == null) {
        break missingId;
      }

      id = R.id.progressPhoto5;
      ProgressBar progressPhoto5 = ViewBindings.findChildViewById(rootView, id);
      if (progressPhoto5 == null) {
        break missingId;
      }

      id = R.id.progressPhoto6;
      ProgressBar progressPhoto6 = ViewBindings.findChildViewById(rootView, id);
      if (progressPhoto6 == null) {
        break missingId;
      }

      id = R.id.secondButtonPhoto;
      CardView secondButtonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (secondButtonPhoto == null) {
        break missingId;
      }

      id = R.id.secondButtonPhotoView;
      View secondButtonPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (secondButtonPhotoView == null) {
        break missingId;
      }

      id = R.id.sixButtonPhoto;
      CardView sixButtonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (sixButtonPhoto == null) {
        break missingId;
      }

      id = R.id.sixButtonPhotoView;
      View sixButtonPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (sixButtonPhotoView == null) {
        break missingId;
      }

      id = R.id.textPhotoButton1;
      TextView textPhotoButton1 = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoButton1 == null) {
        break missingId;
      }

      id = R.id.textPhotoButton2;
      TextView textPhotoButton2 = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoButton2 == null) {
        break missingId;
      }

      id = R.id.textPhotoButton3;
      TextView textPhotoButton3 = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoButton3 == null) {
        break missingId;
      }

      id = R.id.textPhotoButton4;
      TextView textPhotoButton4 = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoButton4 == null) {
        break missingId;
      }

      id = R.id.textPhotoButton5;
      TextView textPhotoButton5 = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoButton5 == null) {
        break missingId;
      }

      id = R.id.textPhotoButton6;
      TextView textPhotoButton6 = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoButton6 == null) {
        break missingId;
      }

      id = R.id.thirdButtonPhoto;
      CardView thirdButtonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (thirdButtonPhoto == null) {
        break missingId;
      }

      id = R.id.thirdButtonPhotoView;
      View thirdButtonPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (thirdButtonPhotoView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and photoLayout end up
      // as one object.
      return new FragmentPhotoUploadBinding((ConstraintLayout) rootView, backgroundPhotoButton1,
          backgroundPhotoButton2, backgroundPhotoButton3, backgroundPhotoButton4,
          backgroundPhotoButton5, backgroundPhotoButton6, firstButtonPhoto, firstButtonPhotoView,
          fiveButtonPhoto, fiveButtonPhotoView, fourthButtonPhoto, fourthButtonPhotoView,
          mainPhotoLayout, photoLayout, progressPhoto1, progressPhoto2, progressPhoto3,
          progressPhoto4, progressPhoto5, progressPhoto6, secondButtonPhoto, secondButtonPhotoView,
          sixButtonPhoto, sixButtonPhotoView, textPhotoButton1, textPhotoButton2, textPhotoButton3,
          textPhotoButton4, textPhotoButton5, textPhotoButton6, thirdButtonPhoto,
          thirdButtonPhotoView);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null. getResourceName
    // turns that number into its full name, which ends in id/ and the entry, such as
    // id/progressPhoto3.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
