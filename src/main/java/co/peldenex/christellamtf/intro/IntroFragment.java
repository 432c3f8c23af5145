/*
 * Plays an introduction video in the fragment's VideoView and leaves the screen once it finishes.
 * Each resume resolves the video's URI through LessonLoader, attaches a media controller, starts
 * playback and keeps the screen on. Each pause stops playback and clears that flag. Views are
 * looked up through findCachedView and kept in viewCache until the view is destroyed.
 */
package co.peldenex.christellamtf.intro;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import co.peldenex.christellamtf.R;

import app.lesson.LessonLoader;

import java.util.HashMap;

/** Show an Introduction video
 *
 */
public final class IntroFragment extends Fragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewCache is created lazily by findCachedView, so it is still null here if no view was
        // ever looked up.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    // Stop video when fragment pauses
    @Override
    public void onPause() {
        super.onPause();
        ((VideoView) findCachedView(R.id.intro_video)).stopPlayback();
        // Removes the keep-screen-on flag added in onResume, so the device can sleep again while
        // the fragment is not in the foreground.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    // Setup media controller when fragment resumes
    @Override
    public void onResume() {
        super.onResume();

        // The URI is resolved and handed to setVideoURI on every resume, so playback restarts from
        // the beginning each time the fragment comes back.
        Uri FIND_OUT_VIDEO_URI = LessonLoader.getResourceUri(getContext(), "FindOut.m4v");

        ((VideoView) findCachedView(R.id.intro_video)).setMediaController(new MediaController(getContext()));
        ((VideoView) findCachedView(R.id.intro_video)).requestFocus();
        ((VideoView) findCachedView(R.id.intro_video)).setVideoURI(FIND_OUT_VIDEO_URI);
        ((VideoView) findCachedView(R.id.intro_video)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Pops back to the previous destination once the video has played to its end.
                NavHostFragment.findNavController(IntroFragment.this).navigateUp();
            }
        });
        ((VideoView) findCachedView(R.id.intro_video)).start();

        // Keeps the display on during playback; onPause clears this flag.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Maps view ids to views found under the current root; onDestroyView clears it because those
     * views belong to the destroyed hierarchy.
     */
    public HashMap viewCache;

    /**
     * Searches the root only on a cache miss, and returns null without caching when the fragment
     * has no view yet.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View v = (View) viewCache.get(id);
        if (v == null) {
            View root = getView();
            if (root == null) return null;
            v = root.findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }
}
