/*
 * Base holder for list rows: subclasses must bind a row by position, and may override the payload
 * variant, which does nothing by default.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    abstract void bindData(int position);

    void bindWithPayloads(int position, @NonNull List<Object> payloads) {
        // Do nothing
    };

}
