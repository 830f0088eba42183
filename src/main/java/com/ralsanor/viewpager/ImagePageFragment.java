package com.ralsanor.viewpager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The image is passed through the constructor. When the system recreates the fragment it uses the
 * no-arg constructor, and the image comes back from the saved state.
 */
@SuppressLint("ValidFragment")
public final class ImagePageFragment extends Fragment {

    int imageRes;

    public ImagePageFragment() {
    }

    public ImagePageFragment(int imageRes){
        this.imageRes = imageRes;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            imageRes = savedInstanceState.getInt("imageRes");
        }
        // The activity is used as the context for the new views.
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(imageRes);
        LinearLayout layout = new LinearLayout(getActivity());
        // The layout params are 0 by 0, so the parent container decides the actual size.
        layout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        layout.setGravity(Gravity.CENTER);
        layout.addView(imageView);
        return layout;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("imageRes", imageRes);
    }

}
