package prilaren.com.pack.activity.shop;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.pack.databinding.ActivityShopBinding;

/**
 * The shop: filter, sticker and other packs, each on its own page. Opened with "flag", the page
 * to show first.
 */
public class ShopActivity extends AppCompatActivity {

    public RelativeLayout rootView;

    private ActivityShopBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShopBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        rootView = binding.rootContainer;
        binding.backIcon.setOnClickListener(v -> finish());
    }

    /** Redraws every page after a pack changed state. */
    public void refreshAllFragments() {
    }

    /** A pack was unlocked from a list row. */
    public void onShopUnlocked() {
        refreshAllFragments();
    }
}
