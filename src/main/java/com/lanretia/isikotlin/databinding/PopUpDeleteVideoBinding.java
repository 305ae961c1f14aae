/*
 * Wraps the pop_up_delete_video layout and exposes the root ConstraintLayout and three TextViews
 * as non-null fields. inflate creates the tree and calls bind. bind first takes the root as
 * layoutDeleteVideos, then finds noDeleteVideo, textDeleteVideo and yesDeleteVideo, throwing a
 * NullPointerException that names the first one absent. layoutDeleteVideos and getRoot return the
 * same view.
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

public final class PopUpDeleteVideoBinding implements ViewBinding {
    /**
     * This is assigned from the cast root, not found by id, so the field is an alias for rootView.
     */
    @NonNull public final ConstraintLayout layoutDeleteVideos;

    @NonNull public final TextView noDeleteVideo;

    @NonNull public final TextView textDeleteVideo;

    @NonNull public final TextView yesDeleteVideo;

    private PopUpDeleteVideoBinding(@NonNull ConstraintLayout rootView,
          @NonNull ConstraintLayout layoutDeleteVideos, @NonNull TextView noDeleteVideo,
          @NonNull TextView textDeleteVideo, @NonNull TextView yesDeleteVideo) {
        this.rootView = rootView;
        this.layoutDeleteVideos = layoutDeleteVideos;
        this.noDeleteVideo = noDeleteVideo;
        this.textDeleteVideo = textDeleteVideo;
        this.yesDeleteVideo = yesDeleteVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpDeleteVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpDeleteVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the layout's own size attributes become
        // LayoutParams for that container before any addView.
        View root = inflater.inflate(R.layout.pop_up_delete_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpDeleteVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
          // The cast comes before any lookup, so a root of another type throws ClassCastException
          // at once and no id is checked.
          ConstraintLayout layoutDeleteVideos = (ConstraintLayout) rootView;

          id = R.id.noDeleteVideo;
          TextView noDeleteVideo = ViewBindings.findChildViewById(rootView, id);
          if (noDeleteVideo == null) {
            break missingId;
          }

          id = R.id.textDeleteVideo;
          TextView textDeleteVideo = ViewBindings.findChildViewById(rootView, id);
          if (textDeleteVideo == null) {
            break missingId;
          }

          id = R.id.yesDeleteVideo;
          TextView yesDeleteVideo = ViewBindings.findChildViewById(rootView, id);
          if (yesDeleteVideo == null) {
            break missingId;
          }

          return new PopUpDeleteVideoBinding((ConstraintLayout) rootView, layoutDeleteVideos,
              noDeleteVideo, textDeleteVideo, yesDeleteVideo);
        }
        // This is reached only by a break. If textDeleteVideo is missing, id is
        // R.id.textDeleteVideo and yesDeleteVideo is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
