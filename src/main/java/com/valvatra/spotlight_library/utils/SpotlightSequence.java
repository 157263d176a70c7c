/*
 * Queues SpotlightView builders that all share one look, and lets each builder's own listener
 * drive the next step. startSequence polls builders until one's show() leaves its view attached,
 * then returns. When that view is dismissed, its listener records the id in lastId and calls
 * startSequence again, so control loops between the two. When the queue drains, the outer listener
 * receives the last recorded id.
 */
package com.valvatra.spotlight_library.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.valvatra.spotlight_library.SpotlightView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows queued spotlights one at a time, each when the one before is dismissed, skipping ids that
 * were shown before. After the last one shown is dismissed, the listener (if any) gets its id.
 */
public class SpotlightSequence {

    private final Activity activity;
    private final SpotlightListener listener;
    private final Queue<SpotlightView.Builder> queue = new LinkedList<>();
    /**
     * The id of the last spotlight the user dismissed. It stays null until one is dismissed, so a
     * sequence whose spotlights were all skipped never calls the outer listener.
     */
    private String lastId;

    private SpotlightSequence(Activity activity, SpotlightListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** A new sequence for this activity. */
    public static SpotlightSequence getInstance(Activity activity, SpotlightListener listener) {
        return new SpotlightSequence(activity, listener);
    }

    /**
     * Only adds a builder; nothing is shown until startSequence runs. It returns this, so calls
     * can be chained.
     */
    public SpotlightSequence addSpotlight(View target, String title, String subTitle, String usageId) {
        queue.add(new SpotlightView.Builder(activity)
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String id) {
                        // Recorded before the restart, so the final callback can report the id of
                        // the last spotlight dismissed.
                        lastId = id;
                        startSequence();
                    }
                })
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .targetPadding(5)
                .headingTvColor(Color.parseColor("#ffdf40"))
                .headingTvSize(32)
                .headingTvText(title)
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText(subTitle)
                .maskColor(Color.parseColor("#BC000000"))
                .target(target)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#ffdf40"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(usageId));
        return this;
    }

    public void startSequence() {
        while (!queue.isEmpty()) {
            // A view with no parent after show() was not attached, so the loop moves on to the
            // next builder. An attached view ends this call until its dismissal restarts the loop.
            if (queue.poll().show().getParent() != null) {
                return;
            }
        }
        // Both checks are needed: the listener may be null, and lastId is still null when nothing
        // was dismissed.
        if (listener != null && lastId != null) {
            listener.onUserClicked(lastId);
        }
    }
}
