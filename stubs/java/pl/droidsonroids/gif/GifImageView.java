// Stand-in for android-gif-drawable's GifImageView (served, but its native decoder cannot load on
// the JVM): hands the decoding of its GIF (or still image) resources to Glide.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        Glide.with(this).load(resId).into(this);
    }
}
