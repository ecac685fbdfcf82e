package com.dalsafen.photos_manager_slidebox.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Turns touches on a view into a tap or a swipe up, down, left or right; subclasses override the
 * swipes they handle.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    // Members stay private with distinct names: an anonymous subclass reads its enclosing class's
    // context, TAG and positions unqualified, and inherited names would hide those.
    private static final int SWIPE_MIN_DISTANCE_PX = 60;
    private static final int SWIPE_MIN_VELOCITY_PX = 50;

    private final GestureDetector swipeGestureDetector;
    private View touchedView;

    public OnSwipeTouchListener(Context ctx, ArrayList<String> imageList, int pagePosition) {
        swipeGestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = v;
        swipeGestureDetector.onTouchEvent(event);
        return true;
    }

    public void onClick(View v) {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onClick(touchedView);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // The larger movement decides the direction.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_MIN_DISTANCE_PX && Math.abs(velocityX) > SWIPE_MIN_VELOCITY_PX) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_MIN_DISTANCE_PX && Math.abs(velocityY) > SWIPE_MIN_VELOCITY_PX) {
                if (diffY > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
                return true;
            }
            return false;
        }
    }
}
