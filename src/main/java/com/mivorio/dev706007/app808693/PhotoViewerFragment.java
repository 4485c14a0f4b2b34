/*
 * One viewer page built from its arguments: newInstance packs path, title, caption and the caption
 * flag, onCreate restores the flag and makes sure a cache exists, and onCreateView fills the texts
 * and asks the cache for the photo. The photo's tag holds the path while the image is pending and
 * is cleared once it is shown. setCaptionVisible, called from outside, records the flag even with
 * no view, and onSaveInstanceState keeps it across recreation.
 */
package com.mivorio.dev706007.app808693;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it. A long press on the
 * photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private boolean captionVisible;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        // Stored under the saved-state key so onCreate reads the flag the same way from the
        // arguments or from saved state.
        args.putBoolean(STATE_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // A plain field, not an argument, so it does not survive recreation by the fragment
        // manager.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins, so a caption toggled after creation keeps its new value when the
        // fragment is rebuilt.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionVisible = state.getBoolean(STATE_CAPTION_VISIBLE);
        // A fragment that the fragment manager restored was not handed a cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionLayout = view.findViewById(R.id.caption_layout);
        captionLayout.setVisibility(captionVisible ? View.VISIBLE : View.GONE);

        String path = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag marks the view as waiting for this path; ThumbnailLoadRequest.deliver only sets
        // the image while the tag still matches.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getDrawable(path, new ThumbnailLoadRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit needs no delivery, so the tag is cleared here to show the image has
            // arrived.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CAPTION_VISIBLE, captionVisible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the layout gone, setCaptionVisible only records the flag until the next
        // onCreateView applies it.
        captionLayout = null;
    }

    /**
     * Shows or hides the title and caption; unless instant, they fade.
     */
    public void setCaptionVisible(boolean visible, boolean instant) {
        captionVisible = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Setting the flag first keeps it for a later view and for saved state; an unchanged
        // visibility returns early so no fade restarts.
        if (captionLayout == null || captionLayout.getVisibility() == visibility) return;
        if (!instant) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionLayout.startAnimation(fade);
        }
        captionLayout.setVisibility(visibility);
    }
}
