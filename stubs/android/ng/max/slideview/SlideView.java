// Stands in for SlideView (ng.max.slideview, not served here): a slider whose thumb the driver drags across; when it is
// let go at the end, the OnSlideCompleteListener is called and the thumb goes back to the start. Its label is the
// view's android:contentDescription, drawn over the track.
package ng.max.slideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SlideView extends SeekBar {

    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideView slideView);
    }

    private OnSlideCompleteListener listener;
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                boolean completed = getProgress() >= getMax();
                setProgress(0);
                if (completed && listener != null) listener.onSlideComplete(SlideView.this);
            }
        });
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null)
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, getHeight() / 2f - (label.ascent() + label.descent()) / 2, label);
    }
}
