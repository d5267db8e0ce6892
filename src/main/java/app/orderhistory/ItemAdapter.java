/*
 * Abstract RecyclerView adapter base that builds a LayoutInflater from the given context and keeps
 * it, together with the density and a lock object, for subclasses, which supply the item count,
 * holder creation and binding. Each time a holder's view is attached to the window, it is bound
 * again at its current position.
 */
package app.orderhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class ItemAdapter extends RecyclerView.Adapter {
    /**
     * A new object for each adapter, handed to subclasses through getLock() so they can
     * synchronise on it; this class never locks it itself.
     */
    private final Object lock;
    private LayoutInflater inflater;
    private float density;
    private Context context;

    /**
     * An inner class, so each holder keeps a reference to its adapter; apart from the null check
     * it adds nothing to RecyclerView.ViewHolder.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewAttachedToWindow(holder);
        // Bind the holder again at its current position.
        int position = holder.getAdapterPosition();
        // The position is NO_POSITION when the item has been removed or an adapter update is still
        // pending; binding in that case would pass an invalid index.
        if (position != RecyclerView.NO_POSITION) {
            onBindViewHolder(holder, position);
        }
    }

    protected final Context getContext() {
        return context;
    }

    public ItemAdapter(Context context, float density) {
        Intrinsics.checkNotNullParameter(context, "applicationContext");
        this.context = context;
        this.lock = new Object();
        // Built from the context passed in, so the views it inflates use that context's resources
        // and theme.
        LayoutInflater from = LayoutInflater.from(this.context);
        Intrinsics.checkNotNullExpressionValue(from, "from(applicationContext)");
        this.inflater = from;
        this.density = density;
        notifyDataSetChanged();
    }

    protected final Object getLock() {
        return this.lock;
    }

    protected final LayoutInflater getInflater() {
        return this.inflater;
    }

    protected final float getDensity() {
        return this.density;
    }
}
