/*
 * Empty support-library Fragment with no layout or behaviour of its own.
 */
package com.landalia.app.gps.activity;

import android.support.v4.app.Fragment;

public class ApplyCarFragment extends Fragment {
}
