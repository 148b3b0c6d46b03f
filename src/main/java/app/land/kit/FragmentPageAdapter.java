package app.land.kit;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager pages made of the fragments added here, in order. Only the current page is resumed.
 */
public class FragmentPageAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();

    public FragmentPageAdapter(FragmentActivity activity) {
        // Pages that are not shown stay at most started, so lazy-load pages initialise only when
        // shown.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * For pages inside a fragment, kept by its child fragment manager.
     */
    public FragmentPageAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        fragments.add(fragment);
        // The ViewPager must be told of the new count.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // The same instance is always returned; FragmentPagerAdapter asks for it only when its
        // manager has no fragment for that page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
