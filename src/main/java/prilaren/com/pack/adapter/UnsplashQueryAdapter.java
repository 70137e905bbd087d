/*
 * Shows Unsplash search queries as tiles, each with a preview image and a label in the app's
 * language. setQueries copies the given list into a new one and redraws, so later edits by the
 * caller don't reach the adapter. The argument must not be null, because addAll would throw. bind
 * prefers a preview bundled under the assets folder unsplash/ and falls back to the remote preview
 * URL. A click passes the query item to the registered listener.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.feature.unsplash.UnsplashQueryItem;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.AssetCopier;

public class UnsplashQueryAdapter extends RecyclerView.Adapter {

    private List<UnsplashQueryItem> queries;
    private OnUnsplashQueryClickListener clickListener;

    public void setQueries(List<UnsplashQueryItem> queries) {
        // The list is rebuilt on every call, so the adapter never shares the caller's list.
        this.queries = new ArrayList<>();
        this.queries.addAll(queries);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return queries == null ? 0 : queries.size();
    }

    public void setOnItemClickListener(OnUnsplashQueryClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_unsplash_query_item, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvSelected)
        TextView tvSelected;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            UnsplashQueryItem item = queries.get(position);
            if (item == null) {
                return;
            }

            try {
                // Prefer the bundled asset preview, fall back to the remote URL
                InputStream testIs = AssetCopier.INSTANCE.openAsset("unsplash/" + item.preview);
                if (testIs != null) {
                    // The test stream is closed at once, because it is not used to read the image.
                    testIs.close();
                    Glide.with(itemView.getContext())
                            .load("file:///android_asset/unsplash/" + item.preview)
                            .into(ivShow);
                } else {
                    // No bundled preview was found, so the image comes from the network and a
                    // loading drawable shows until it arrives.
                    Glide.with(itemView.getContext())
                            .load(item.getPreviewUrl())
                            .placeholder(R.drawable.template_icon_loading_2)
                            .into(ivShow);
                }
            } catch (Exception e) {
            }

            String qName = item.query;
            // Values 1 to 4 select zh, zh-Hant, ja and ms. Any other value keeps the plain query
            // text.
            int languageType = AppUtil.getLanguageType();

            try {
                qName = item.query;
                if (languageType == 1) {
                    qName = item.localizedQuery.get("zh");
                } else if (languageType == 2) {
                    qName = item.localizedQuery.get("zh-Hant");
                } else if (languageType == 3) {
                    qName = item.localizedQuery.get("ja");
                } else if (languageType == 4) {
                    qName = item.localizedQuery.get("ms");
                }
            } catch (Exception e) {
                qName = item.query;
            }
            tvSelected.setText(qName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so one set after binding still
                    // receives clicks.
                    if (clickListener != null) {
                        clickListener.onUnsplashQueryClick(item);
                    }
                }
            });
        }
    }



    public interface OnUnsplashQueryClickListener {
        void onUnsplashQueryClick(UnsplashQueryItem item);
    }
}
