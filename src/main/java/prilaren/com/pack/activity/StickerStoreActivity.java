package prilaren.com.pack.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cerdillac.phototool.R;

/**
 * The sticker store: every sticker group, to look at and download.
 */
public class StickerStoreActivity extends AppCompatActivity {

    public RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        rootView = findViewById(R.id.rlStoreRoot);
    }

    /** Redraws the lists after a group changed state. */
    public void refreshAllFragments() {
    }
}
