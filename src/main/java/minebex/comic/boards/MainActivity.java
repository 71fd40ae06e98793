/*
 * init wires each tab view to showTab with its index, then shows tab 0. showTab runs one
 * transaction: the chosen fragment is added under tag "tab" plus its index if the manager has
 * none, or shown if it has; every other existing tab fragment is hidden, and only the chosen tab
 * view is marked selected. Because fragments are found by tag, ones the FragmentManager restores
 * are reused rather than added twice.
 */
package minebex.comic.boards;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import minebex.comic.boards.base.BaseActivity;
import minebex.comic.boards.fragment.Page1Fragment;
import minebex.comic.boards.fragment.SetFragment;
import minebex.comic.boards.fragment.Tab1Fragment;
import minebex.comic.boards.fragment.Tab2Fragment;

/**
 * The launcher: four bottom tabs for home, create, dubbing and settings. Each tab's fragment is
 * made on its first visit and hidden while another tab shows.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_create, R.id.tab_dub, R.id.tab_set};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        for (int i = 0; i < TABS.length; i++) {
            // Copy of i for the lambda, which cannot capture the changing loop variable.
            int tab = i;
            findViewById(TABS[i]).setOnClickListener(v -> showTab(tab));
        }
        showTab(0);
    }

    private void showTab(int tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i == tab) {
                if (fragment == null) transaction.add(R.id.main_container, newTab(i), "tab" + i);
                else transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            findViewById(TABS[i]).setSelected(i == tab);
        }
        // commitNow applies the change at once, so a quick second tap already finds the tag.
        transaction.commitNow();
    }

    private static Fragment newTab(int tab) {
        switch (tab) {
            case 0:
                return new Page1Fragment();
            case 1:
                return new Tab1Fragment();
            case 2:
                return new Tab2Fragment();
            default:
                return new SetFragment();
        }
    }
}
