/* Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), which no registry serves. */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

/** Tells the fragment when it becomes visible to the user (resumed and not hidden) and when it stops being so. */
public class SupportFragment extends Fragment {
    private boolean supportVisible;

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden && isResumed());
    }

    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) onSupportVisible();
        else onSupportInvisible();
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }
}
