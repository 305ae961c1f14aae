/*
 * Gives callers one static entry point per newer framework or Material component call: each method
 * either builds a framework object from its arguments or passes them unchanged to a single call on
 * the view it is given. No state is kept between calls.
 */
package com.galvolia.api;

import android.app.Notification;
import android.content.Context;
import android.content.res.loader.ResourcesLoader;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.telecom.DisconnectCause;
import android.telecom.StatusHints;
import android.view.ViewStructure;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Static wrappers around newer framework and Material component APIs.
 */
public final class ApiModelOutlineHelper {
  /**
   * The builder is tied to the given notification channel id, which is passed straight to the
   * channel-aware constructor.
   */
  public static Notification.Builder newNotificationBuilder(
      Context context, String channelId) {
    return new Notification.Builder(context, channelId);
  }

  /**
   * Returns a new, empty loader; it supplies no resources until providers are added to it.
   */
  public static ResourcesLoader newResourcesLoader() {
    return new ResourcesLoader();
  }

  /**
   * Only the disconnect code is set; no label, description or reason text is attached.
   */
  public static DisconnectCause newDisconnectCause(int disconnectCode) {
    return new DisconnectCause(disconnectCode);
  }

  public static void noop() {}

  public static StatusHints newStatusHints(
      CharSequence label, Icon icon, Bundle extras) {
    return new StatusHints(label, icon, extras);
  }

  public static void noop2() {}

  public static void noop3() {}

  /**
   * Forwards the flag so the item view decides whether its default focus highlight is drawn when
   * it gains focus.
   */
  public static void setDefaultFocusHighlightEnabled(
      NavigationBarItemView navigationBarItemView, boolean defaultFocusHighlightEnabled) {
    navigationBarItemView.setDefaultFocusHighlightEnabled(defaultFocusHighlightEnabled);
  }

  /**
   * Both autofill helpers pass the structure and flags through untouched, and the text input
   * layout fills the structure itself.
   */
  public static void provideAutofillVirtualStructure(
      TextInputLayout textInputLayout, ViewStructure structure, int flags) {
    textInputLayout.onProvideAutofillVirtualStructure(structure, flags);
  }

  public static void provideAutofillStructure(
      TextInputLayout textInputLayout, ViewStructure structure, int flags) {
    textInputLayout.onProvideAutofillStructure(structure, flags);
  }

  /**
   * Both shadow setters change only the outline shadow tint of the bar; the color is a packed ARGB
   * int.
   */
  public static void setSpotShadowColor(BottomAppBar view, int color) {
    view.setOutlineSpotShadowColor(color);
  }

  public static void setAmbientShadowColor(BottomAppBar view, int color) {
    view.setOutlineAmbientShadowColor(color);
  }

  /**
   * One offset per side, in the order left, top, right, bottom, widening the area around the bar
   * that accepts stylus handwriting.
   */
  public static void setHandwritingBoundsOffsets(
      SearchBar searchBar, float left, float top, float right, float bottom) {
    searchBar.setHandwritingBoundsOffsets(left, top, right, bottom);
  }

  public static void setHandwritingCallback(SearchBar searchBar, Runnable callback) {
    searchBar.setHandwritingDelegatorCallback(callback);
  }

  /**
   * This is null when the snackbar layout is not attached to a window, so callers must check it.
   */
  public static WindowInsets getRootWindowInsets(
      BaseTransientBottomBar.SnackbarBaseLayout snackbarBaseLayout) {
    return snackbarBaseLayout.getRootWindowInsets();
  }

  public static AutofillId getAutofillId(TextInputLayout textInputLayout) {
    return textInputLayout.getAutofillId();
  }
}
