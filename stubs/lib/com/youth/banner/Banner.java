// Stand-in for youth Banner: a pager of images that can auto-play and reports page clicks.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the pager itself; youth Banner is a FrameLayout that wraps a ViewPager and draws
 * indicators and titles over it.
 */
public class Banner extends ViewPager {
    private final List<View> pages = new ArrayList<View>();
    private List<?> images = new ArrayList<Object>();
    private ImageLoader loader;
    private OnBannerListener listener;
    private boolean autoPlay;
    private int delay = 2000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!pages.isEmpty()) {
                // From the last page this scrolls back across every page to the first; youth
                // Banner pads both ends so its loop shows no jump.
                setCurrentItem((getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, delay);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Banner style; the stand-in draws no indicator or title. */
    public void setBannerStyle(int style) {
    }

    /** Indicator gravity; the stand-in draws no indicator. */
    public void setIndicatorGravity(int gravity) {
    }

    /**
     * The setters here return nothing; youth Banner's return the banner, so calls can be chained.
     */
    public void setImageLoader(ImageLoader loader) {
        this.loader = loader;
    }

    /** The images, each handed to the image loader. */
    public void setImages(List<?> images) {
        this.images = images;
    }

    /** Page animation, one of the constants in Transformer. */
    public void setBannerAnimation(PageTransformer transformer) {
        setPageTransformer(false, transformer);
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Auto-play delay in milliseconds. */
    public void setDelayTime(int delay) {
        this.delay = delay;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /** Builds the pages and starts auto-play if asked. */
    public void start() {
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loader.displayImage(getContext(), images.get(i), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(next);
        if (autoPlay) {
            postDelayed(next, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
