/*
 * Gives typed access to the two text views of the sensor-not-supported pop-up. The inflate
 * overloads build the tree from R.layout.pop_up_sensor_not_supported and hand its root to bind.
 * bind finds each child by id and builds the holder, or throws a NullPointerException naming the
 * first id not found.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpSensorNotSupportedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView okSensor;

  @NonNull
  public final TextView sensorDescription;

  private PopUpSensorNotSupportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView okSensor, @NonNull TextView sensorDescription) {
    this.rootView = rootView;
    this.okSensor = okSensor;
    this.sensorDescription = sensorDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSensorNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSensorNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent. With
    // attachToParent true the root is added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_up_sensor_not_supported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSensorNotSupportedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.okSensor;
      TextView okSensor = ViewBindings.findChildViewById(rootView, id);
      if (okSensor == null) {
        break missingId;
      }

      id = R.id.sensorDescription;
      TextView sensorDescription = ViewBindings.findChildViewById(rootView, id);
      if (sensorDescription == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new PopUpSensorNotSupportedBinding((ConstraintLayout) rootView, okSensor,
          sensorDescription);
    }
    // This is reached only by a break. For example, if okSensor is found but sensorDescription is
    // not, id still holds R.id.sensorDescription here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
