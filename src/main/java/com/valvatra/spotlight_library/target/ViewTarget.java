/*
 * Every edge and the centre point come from getRect, which is rebuilt on each call from the view's
 * current location and size, so the values follow the view when it moves. Width and height are
 * read from the view directly.
 */
package com.valvatra.spotlight_library.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * A Target over a View, in window coordinates. A view that is not laid out yet gives an empty rect.
 */
public class ViewTarget implements Target {

    private final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Rect getRect() {
        int[] l = new int[2];
        // getLocationInWindow fills l with the top-left x and y.
        view.getLocationInWindow(l);
        // Adding the size gives the right and bottom edges. For example, a 100x40 view at (10, 20)
        // yields Rect(10, 20, 110, 60).
        return new Rect(l[0], l[1], l[0] + view.getWidth(), l[1] + view.getHeight());
    }

    @Override public View getView() { return view; }
    @Override public Point getPoint() { return new Point(getRect().centerX(), getRect().centerY()); }
    @Override public int getViewWidth() { return view.getWidth(); }
    @Override public int getViewHeight() { return view.getHeight(); }
    @Override public int getViewTop() { return getRect().top; }
    @Override public int getViewBottom() { return getRect().bottom; }
    @Override public int getViewLeft() { return getRect().left; }
    @Override public int getViewRight() { return getRect().right; }
}
