/*
 * Hosts a single ShopStickerFragment in flStorePage. The caller's "sourceFlag" extra, 0 when
 * absent, is handed over as the fragment's source. rootView is public so other code can reach the
 * screen root, and refreshAllFragments lets outside code ask the fragment to redraw.
 */
package prilaren.com.pack.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cerdillac.phototool.R;

import prilaren.com.pack.fragment.shop.ShopStickerFragment;

/**
 * The sticker store: every sticker group, to look at and download, on the shop's sticker page.
 * The sticker screen gets the chosen group's name back; the toolbox (sourceFlag 1) gets the
 * picture a new project starts from, with the group.
 */
public class StickerStoreActivity extends AppCompatActivity {

    public RelativeLayout rootView;

    private ShopStickerFragment stickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        rootView = findViewById(R.id.rlStoreRoot);
        findViewById(R.id.ivStoreBack).setOnClickListener(v -> finish());

        stickers = new ShopStickerFragment();
        stickers.source = getIntent().getIntExtra("sourceFlag", 0);
        // commitNow attaches the fragment before onCreate returns, so a refreshAllFragments call
        // right after creation already sees it as added.
        getSupportFragmentManager().beginTransaction().replace(R.id.flStorePage, stickers).commitNow();
    }

    /** Redraws the lists after a group changed state. */
    public void refreshAllFragments() {
        // Before the fragment is attached, or after it is removed, a refresh request does nothing.
        if (stickers.isAdded()) {
            stickers.refreshData();
        }
    }
}
