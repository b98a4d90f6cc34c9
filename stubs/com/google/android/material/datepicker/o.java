package com.google.android.material.datepicker;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Material library's calendar picker with the members that the app calls: its
 * selector g shows the day view j (1) or the year view i (2).
 */
public class o extends Fragment {
    public int g = 1;
    public View i;
    public View j;

    public void b(int selector) {
        g = selector;
        i.setVisibility(selector == 2 ? View.VISIBLE : View.GONE);
        j.setVisibility(selector == 1 ? View.VISIBLE : View.GONE);
    }
}
