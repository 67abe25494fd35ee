// Stand-in for the support library's ViewPager: an AdapterViewFlipper that shows one page of its
// adapter at a time and tells its listener which page was selected.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

public class ViewPager extends AdapterViewFlipper {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private OnPageChangeListener listener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    // Like the library's pager, tells the listener only when the page shown changes.
    public void setCurrentItem(int item, boolean smoothScroll) {
        int shown = getDisplayedChild();
        setDisplayedChild(item);
        if (listener != null && getDisplayedChild() != shown) {
            listener.onPageSelected(getDisplayedChild());
        }
    }
}
