// Stands in for AVLoadingIndicatorView (com.wang.avi, not served here): a plain spinning progress indicator that keeps
// the indicator name it is given (null or empty keeps the previous one).
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    private String indicator = "BallPulseIndicator";

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndicator(String indicatorName) {
        if (indicatorName != null && !indicatorName.isEmpty()) indicator = indicatorName;
    }

    public String getIndicator() {
        return indicator;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
