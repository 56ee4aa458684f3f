/*
 * Lists one thumbnail per Filter in a RecyclerView and reports taps through onFilterSelected.
 * Binding a position sets a FilterClickListener holding that filter and position, shows the
 * holder's blank bitmap, and stores a ThumbnailBinder as the holder's bindCallback before running
 * it once. Every holder also runs a task every 700 ms that calls whatever bindCallback it holds at
 * that moment. As a result, onThumbnailBound is called again and again for the filter last bound
 * to that holder.
 */
package app.camera.video;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import com.zalnonex.camerafx.fragments.FilterSelectLambda;
import com.zalnonex.camerafx.fragments.RenderBitmapLambda;
import com.zalnonex.camerafx2.R;

import filters.Filter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

// custom filter adapter class for selecting filters
public final class FilterAdapter extends RecyclerView.Adapter {
        /**
         * Backing list; its size is the item count and its index is the adapter position.
         */
        public final List<Filter> filters;
        /**
         * Called with the tapped filter and the position that filter had when it was bound.
         */
        public final Function2<Filter, Integer, Unit> onFilterSelected;
        /**
         * Called with the holder's bitmap, the filter and the holder's ImageView on each bind and
         * on each periodic tick.
         */
        public final Function3<Bitmap,Filter,ImageView,Unit> onThumbnailBound;

        // stores the filters and the selection and thumbnail callbacks
        public FilterAdapter(List filters, FilterSelectLambda onFilterSelected, RenderBitmapLambda onThumbnailBound) {
            this.filters=filters;
            this.onFilterSelected=onFilterSelected;
            this.onThumbnailBound=onThumbnailBound;
        }

        @Override
        public final int getItemCount() {
            return filters.size();
        }

        // bind the derived ThumbnailHolder
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only creates ThumbnailHolder instances.
            ThumbnailHolder thumbnailHolder=(ThumbnailHolder)holder;
            final Filter filter = filters.get(position);
            final ImageView thumbnail = thumbnailHolder.thumbnail;
            thumbnail.setOnClickListener(new FilterClickListener(this,filter,position));
            // A reused holder may still show the previous filter's image, so the blank bitmap is
            // shown first.
            thumbnail.setImageBitmap(thumbnailHolder.emptyBitmap);
            final ThumbnailBinder newThumbnailRenderer=new ThumbnailBinder(this,filter);
            // Replacing the callback makes the periodic task render the new filter instead of the
            // one bound before.
            thumbnailHolder.bindCallback=newThumbnailRenderer;
            // Renders once now so the thumbnail does not wait up to 700 ms for the first tick.
            newThumbnailRenderer.invoke(thumbnailHolder);
        }

        // create the derived ThumbnailHolder
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_thumbnail, parent, false);
            Intrinsics.checkNotNull(rootView);
            return new ThumbnailHolder(rootView);
        }

        public final static class ThumbnailHolder extends RecyclerView.ViewHolder {
            /**
             * Delay in milliseconds between periodic re-renders.
             */
            final static public int tickInterval=700;
            public final ImageView thumbnail;
            public final Bitmap emptyBitmap;
            public Function1<? super ThumbnailHolder, Unit> bindCallback;
            public ThumbnailHolder(View itemView) {
                super(itemView);
                thumbnail=itemView.findViewById(R.id.thumbnail);

                // One 80x80 bitmap per holder, reused for every filter this holder shows.
                emptyBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(emptyBitmap, "createBitmap(...)");

                // re-run the bound callback periodically to refresh the thumbnail
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        final var it=ThumbnailHolder.this;
                        // Before the first bind bindCallback is null, and the tick does nothing
                        // but reschedule itself.
                        final var bindCallback=it.bindCallback;
                        if (bindCallback!=null)
                            bindCallback.invoke(it);
                        // Reposting the same Runnable keeps the loop going for as long as the
                        // view's message queue runs it.
                        itemView.postDelayed(this,tickInterval);
                    }
                });
            }
    }
}
