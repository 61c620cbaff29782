// Stand-in for the image slider view of com.denzcoskun.imageslider, which no package registry
// serves. Only what the app calls: it lists one TextView per slide with the slide's title;
// the image links are kept but nothing is downloaded.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends LinearLayout {
    private final List<SlideModel> slides = new ArrayList<>();

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Replaces the shown slides: one TextView holding the title (its tag is the link) per slide. */
    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        slides.clear();
        slides.addAll(imageList);
        removeAllViews();
        for (SlideModel slide : slides) {
            TextView title = new TextView(getContext());
            title.setText(slide.getTitle());
            title.setTag(slide.getImageUrl());
            addView(title);
        }
    }
}
