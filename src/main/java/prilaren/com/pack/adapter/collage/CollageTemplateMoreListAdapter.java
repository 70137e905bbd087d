/*
 * Adapts the template list to a grid with a given number of columns. Each thumbnail is sized from
 * the screen width shared among the columns, with height set by ratio, instead of from the
 * template group's size. Layout setting, badges, names and tap handling stay as in the parent
 * adapter.
 */
package prilaren.com.pack.adapter.collage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.util.ScreenUtil;

public class CollageTemplateMoreListAdapter extends CollageTemplateListAdapter {

    private int columns = 4;
    private float ratio = 1.0f;

    public CollageTemplateMoreListAdapter(Context context, int columns) {
        super(context);
        this.columns = columns;
    }

    @Override
    protected void bindThumbnail(ImageView ivImage, CollageLayout layout, int position){
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();

        int sideMargin = ScreenUtil.dpToPx(10.0f);
        // Example: with a 1080 px screen, dpToPx(10) giving 30 px and 4 columns, (1080 - 30) / 4
        // comes to 262 after the int cast. With ratio 1.0 the cell is then 262 by 262.
        float width = (ScreenUtil.getMetricsWidth() - sideMargin) / columns;
        float height = width / ratio;
        params.width = (int)width;
        params.height = (int)height;
        ivImage.setLayoutParams(params);
        int padding = ScreenUtil.dpToPx(2.0f);
        // Unlike the parent's fixed 5 px inset, this padding is 2 dp converted to pixels.
        ivImage.setPadding(padding, padding, padding, padding);
        Glide.with(ivImage.getContext())
                .load(layout.getThumbnailPath())
                .fitCenter()
                .placeholder(R.drawable.template_icon_loading)
                .into(ivImage);
    }

    @Override
    public void setLayouts(List<CollageLayout> layouts) {
        super.setLayouts(layouts);
        // ratio goes back to 1.0 on every call, even when the parent ignored a null or empty list,
        // so cells stay square.
        ratio = 1.0f;
    }
}
