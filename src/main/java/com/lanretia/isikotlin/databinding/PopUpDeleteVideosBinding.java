/*
 * Wraps the pop_up_delete_videos layout and exposes its root as layoutDeleteVideos plus three
 * TextViews as non-null fields. Both inflate overloads lead into bind, which casts the root and
 * then looks up noDeleteVideos, textDeleteVideos and yesDeleteVideos in order. The first missing
 * id stops bind with a NullPointerException whose message carries that id's resource name.
 * Otherwise the private constructor stores all the references.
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

public final class PopUpDeleteVideosBinding implements ViewBinding {
    /**
     * This is the same view as rootView; bind assigns it from the cast root instead of a lookup.
     */
    @NonNull public final ConstraintLayout layoutDeleteVideos;

    @NonNull public final TextView noDeleteVideos;

    @NonNull public final TextView textDeleteVideos;

    @NonNull public final TextView yesDeleteVideos;

    private PopUpDeleteVideosBinding(@NonNull ConstraintLayout rootView,
          @NonNull ConstraintLayout layoutDeleteVideos, @NonNull TextView noDeleteVideos,
          @NonNull TextView textDeleteVideos, @NonNull TextView yesDeleteVideos) {
        this.rootView = rootView;
        this.layoutDeleteVideos = layoutDeleteVideos;
        this.noDeleteVideos = noDeleteVideos;
        this.textDeleteVideos = textDeleteVideos;
        this.yesDeleteVideos = yesDeleteVideos;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpDeleteVideosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpDeleteVideosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This stays false so inflate returns the layout's own root and bind receives it;
        // attaching happens only through addView when attachToParent is true.
        View root = inflater.inflate(R.layout.pop_up_delete_videos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpDeleteVideosBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id set to that view's id, skipping the
        // return and any later lookups.
        missingId: {
          ConstraintLayout layoutDeleteVideos = (ConstraintLayout) rootView;

          id = R.id.noDeleteVideos;
          TextView noDeleteVideos = ViewBindings.findChildViewById(rootView, id);
          if (noDeleteVideos == null) {
            break missingId;
          }

          id = R.id.textDeleteVideos;
          TextView textDeleteVideos = ViewBindings.findChildViewById(rootView, id);
          if (textDeleteVideos == null) {
            break missingId;
          }

          id = R.id.yesDeleteVideos;
          TextView yesDeleteVideos = ViewBindings.findChildViewById(rootView, id);
          if (yesDeleteVideos == null) {
            break missingId;
          }

          return new PopUpDeleteVideosBinding((ConstraintLayout) rootView, layoutDeleteVideos,
              noDeleteVideos, textDeleteVideos, yesDeleteVideos);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name, for example one ending in :id/noDeleteVideos
        // when that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
