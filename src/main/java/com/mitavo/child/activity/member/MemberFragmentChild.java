/*
 * Empty support-library fragment with no views, state or overridden callbacks.
 */
package com.mitavo.child.activity.member;

import android.support.v4.app.Fragment;

public class MemberFragmentChild extends Fragment {
}
