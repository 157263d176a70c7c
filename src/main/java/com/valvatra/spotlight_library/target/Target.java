/*
 * Lists what a highlighted target must expose: its view, a point, a rectangle, and the view's size
 * and edges.
 */
package com.valvatra.spotlight_library.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface Target {

    View getView();

    Point getPoint();

    Rect getRect();

    int getViewWidth();

    int getViewHeight();

    int getViewTop();

    int getViewBottom();

    int getViewLeft();

    int getViewRight();
}
