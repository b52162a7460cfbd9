/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks. Each intercepted
 * event goes through a GestureDetector, and the touch point is mapped to the child view under it
 * and that child's adapter position.
 */
package com.cyralio.busao.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/***
 * Implementação da interface onItemTouchListener para uso em recyclerView
 * parâmetros:
 * onItemClick (click normal)
 * onLongItemClick (click longo)
 */

public class TRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    /**
     * Extending AdapterView.OnItemClickListener means implementers must also provide its
     * four-argument onItemClick, which this class does not call.
     */
    public interface OnItemClickListener extends AdapterView.OnItemClickListener {

        void onItemClick(View view, int position);

        void onLongItemClick(View view, int i);
    }

    public TRecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;


        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent report a completed tap,
                // which onInterceptTouchEvent uses as its click signal.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                try {

                    // Long presses arrive through this callback rather than through the intercept
                    // return value, so the child is found again from the press coordinates.
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

                    if ((childView != null) && (mListener != null)) {
                        mListener.onLongItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }
                } catch (Exception erro){
                    erro.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {

        try {

            View childView = view.findChildViewUnder(e.getX(), e.getY());

            // Thanks to the short-circuit order, an event reaches the detector only when a child
            // is under it and a listener exists; returning true consumes the tap.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {

                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
                return true;

            }

        } catch (Exception erro){
            erro.printStackTrace();
        }

        return false;
    }


    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

}
