/*
 * Inflates the activity_home_photo_upload layout and binds its root ConstraintLayout and eleven
 * child views: a bottom navigation bar, two radio buttons, a radio group, an image button, a
 * button, a toggle button, a text view, two plain separator views and a ViewPager2. Both inflate
 * overloads end in bind, which finds each child by id in field order and constructs the object
 * only when all are present. A missing view stops the search, and its resource name goes into a
 * NullPointerException. The private constructor leaves bind as the only way to create an instance.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanretia.isikotlin.R;

public final class ActivityHomePhotoUploadBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, so getRoot() returns that type and bind needs the layout's root to be
   * one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomPhotoUpload;

  @NonNull
  public final RadioButton cameraPhoto;

  @NonNull
  public final ImageButton exitPhoto;

  @NonNull
  public final RadioButton galleryPhoto;

  /**
   * The same object as the root, assigned by a cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout layoutPhotoUpload;

  @NonNull
  public final TextView photoPatient;

  @NonNull
  public final Button photoRotation;

  /**
   * Held as a plain View, so any view class with this id passes bind; the same holds for
   * photoSeparator2.
   */
  @NonNull
  public final View photoSeparator1;

  @NonNull
  public final View photoSeparator2;

  @NonNull
  public final RadioGroup radioGroupPhoto;

  @NonNull
  public final ToggleButton toggleButton;

  @NonNull
  public final ViewPager2 viewPagerPhotoUpload;

  private ActivityHomePhotoUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomPhotoUpload, @NonNull RadioButton cameraPhoto,
      @NonNull ImageButton exitPhoto, @NonNull RadioButton galleryPhoto,
      @NonNull ConstraintLayout layoutPhotoUpload, @NonNull TextView photoPatient,
      @NonNull Button photoRotation, @NonNull View photoSeparator1, @NonNull View photoSeparator2,
      @NonNull RadioGroup radioGroupPhoto, @NonNull ToggleButton toggleButton,
      @NonNull ViewPager2 viewPagerPhotoUpload) {
    this.rootView = rootView;
    this.bottomPhotoUpload = bottomPhotoUpload;
    this.cameraPhoto = cameraPhoto;
    this.exitPhoto = exitPhoto;
    this.galleryPhoto = galleryPhoto;
    this.layoutPhotoUpload = layoutPhotoUpload;
    this.photoPatient = photoPatient;
    this.photoRotation = photoRotation;
    this.photoSeparator1 = photoSeparator1;
    this.photoSeparator2 = photoSeparator2;
    this.radioGroupPhoto = radioGroupPhoto;
    this.toggleButton = toggleButton;
    this.viewPagerPhotoUpload = viewPagerPhotoUpload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomePhotoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomePhotoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root, not parent. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home_photo_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomePhotoUploadBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its id.
    int id;
    // Lookups follow field order. If cameraPhoto and galleryPhoto are both absent, the error names
    // cameraPhoto and galleryPhoto is never searched for.
    missingId: {
      id = R.id.bottomPhotoUpload;
      BottomNavigationView bottomPhotoUpload = ViewBindings.findChildViewById(rootView, id);
      if (bottomPhotoUpload == null) {
        break missingId;
      }

      id = R.id.cameraPhoto;
      RadioButton cameraPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cameraPhoto == null) {
        break missingId;
      }

      id = R.id.exitPhoto;
      ImageButton exitPhoto = ViewBindings.findChildViewById(rootView, id);
      if (exitPhoto == null) {
        break missingId;
      }

      id = R.id.galleryPhoto;
      RadioButton galleryPhoto = ViewBindings.findChildViewById(rootView, id);
      if (galleryPhoto == null) {
        break missingId;
      }

      // No lookup happens here, and id keeps galleryPhoto's value. A root of another class throws
      // ClassCastException, not the missing-view error.
      ConstraintLayout layoutPhotoUpload = (ConstraintLayout) rootView;

      id = R.id.photoPatient;
      TextView photoPatient = ViewBindings.findChildViewById(rootView, id);
      if (photoPatient == null) {
        break missingId;
      }

      id = R.id.photoRotation;
      // Typed Button, so a view with this id but of a class outside Button would throw
      // ClassCastException at this assignment.
      Button photoRotation = ViewBindings.findChildViewById(rootView, id);
      if (photoRotation == null) {
        break missingId;
      }

      id = R.id.photoSeparator1;
      View photoSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (photoSeparator1 == null) {
        break missingId;
      }

      id = R.id.photoSeparator2;
      View photoSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (photoSeparator2 == null) {
        break missingId;
      }

      id = R.id.radioGroupPhoto;
      RadioGroup radioGroupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPhoto == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.viewPagerPhotoUpload;
      ViewPager2 viewPagerPhotoUpload = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPhotoUpload == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; rootView is cast again for the private
      // field.
      return new ActivityHomePhotoUploadBinding((ConstraintLayout) rootView, bottomPhotoUpload,
          cameraPhoto, exitPhoto, galleryPhoto, layoutPhotoUpload, photoPatient, photoRotation,
          photoSeparator1, photoSeparator2, radioGroupPhoto, toggleButton, viewPagerPhotoUpload);
    }
    // getResourceName gives the full package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
