package com.gartalia.pvpskins;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of the skin carousel. There are 50 rounds of the 65 skins, so the first-run page 1625
 * (25 × 65) sits in the middle and the carousel goes both ways. As the pager's page transformer
 * it draws the centred page larger than its neighbours.
 */
public class SkinPagerAdapter extends FragmentPagerAdapter implements ViewPager.PageTransformer {

    static final int SKINS = 65;
    private static final int ROUNDS = 50;
    private static final float CENTRE_SCALE = 1.3f;
    private static final float SIDE_SCALE = 0.7f;

    public SkinPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return SKINS * ROUNDS;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(SkinPage.POSITION, position);
        SkinPage page = new SkinPage();
        page.setArguments(args);
        return page;
    }

    /** Position 0 is the centred page; one page or more away is drawn at the side scale. */
    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        ((MyLinearLayout) page).setScaleBoth(CENTRE_SCALE - (CENTRE_SCALE - SIDE_SCALE) * distance);
    }

    /** One skin's page; a tap on it reaches MainActivity.onClick through the layout. */
    public static class SkinPage extends Fragment {

        static final String POSITION = "position";

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.skin_page, container, false);
            int skin = getArguments().getInt(POSITION) % SKINS;
            ImageView image = view.findViewById(R.id.skinImage);
            image.setImageResource(getResources().getIdentifier("pic" + skin, "drawable", getActivity().getPackageName()));
            return view;
        }
    }
}
