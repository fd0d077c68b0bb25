// Stand-in for BGABanner: a pager of guide images with enter and skip views that fire a delegate.
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BGABanner extends ViewPager {
    public BGABanner(Context context) {
        super(context);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one page per drawable. */
    public void setData(final int... drawableResIds) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return drawableResIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(drawableResIds[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** A click on the enter view or the skip view (both found in the Activity) fires the delegate. */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickEnterOrSkip();
            }
        };
        Activity activity = (Activity) getContext();
        // Unlike BGABanner, which shows the enter view and hides the skip view once the last page
        // is reached, this stub never changes their visibility.
        activity.findViewById(enterResId).setOnClickListener(click);
        activity.findViewById(skipResId).setOnClickListener(click);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }
}
