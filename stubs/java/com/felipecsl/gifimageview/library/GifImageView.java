// Stand-in for GifImageView (the library is not served by the registry). The code only holds it as
// a view from the layout and shows it; it draws like an ImageView.
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
