/*
 * Supplies a ViewPager with one full-screen page per ImageRecord in the list given at
 * construction. instantiateItem inflates a page, gathers its views into a PageViewHolder and hands
 * them to bindItem. For a record whose position is 0, bindItem loads a default image; otherwise it
 * starts a Glide request whose listener switches the page between its loading, failed and shown
 * states. destroyItem and isViewFromObject use the page's root view itself as the page key, so
 * that root is cast to RelativeLayout. The page count is read from the list's size on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renmebex.reiki_music_free.GlideRequest;
import com.renmebex.reiki_music_free.R;
import com.renmebex.reiki_music_free.images.TouchImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class FullScreenPagerAdapter extends PagerAdapter {

    private ArrayList<ImageRecord> items;
    Context context;
    private LayoutInflater inflater;
    /**
     * Reassigned on every instantiateItem call, so it holds only the views of the most recently
     * created page; bindItem's listeners capture their own view parameters, so a later page
     * replacing this field does not redirect earlier callbacks.
     */
    PageViewHolder holder;
    AppUtilities loader;

    public FullScreenPagerAdapter(Context context, ArrayList<ImageRecord> items){
        this.items = items;
        this.context = context;
    }

    static class PageViewHolder {

        TouchImageView image;
        AVLoadingIndicatorView loading;
        TextView message, caption;
        ImageView background;

    }

    /**
     * Puts the page into one of three states. A null record shows the failure text over the
     * background. Position 0 shows the default image with no spinner. Any other position shows the
     * spinner and loading text while Glide fetches the library prefix plus the record's URL,
     * caching both original and transformed data on disk.
     */
    private void bindItem(final ImageRecord image, final TouchImageView preview, final AVLoadingIndicatorView loading, final TextView message, final TextView caption, final ImageView background){

        if(image != null) {

            if(image.getPosition() == 0){

                loading.hide();
                background.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                preview.setVisibility(View.VISIBLE);
                caption.setVisibility(View.GONE);

                // load the default image
                loader = new AppUtilities();
                // The image shown here comes from the URL string resource, not from the record, so
                // the record's own URL is ignored at position 0.
                loader.loadImage(context, preview, context.getResources().getString(R.string.defaultImageUrl));

            }else{

                loading.smoothToShow();
                background.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
                message.setText(context.getResources().getString(R.string.loadingFullImagesMessage));
                caption.setVisibility(View.GONE);

                // The record's URL is appended to the library prefix as-is, with no separator
                // added, so the prefix and the stored URLs must already fit together.
                GlideRequest<Drawable> imageRequest = GlideRequestsHelper.getGlideRequests(context)
                        .load(context.getResources().getString(R.string.imageLibrary) + image.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // This branch runs only for positions other than 0, so the listener that ends the
                // loading state is attached for them.
                if (image.getPosition() != 0) {

                    imageRequest.listener(new RequestListener() {

                        // Stops the spinner and shows the background, failure text and caption;
                        // returning false lets Glide still run its own error handling on the
                        // target.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                            loading.hide();
                            background.setVisibility(View.VISIBLE);
                            message.setVisibility(View.VISIBLE);
                            message.setText(context.getResources().getString(R.string.loadingFullImagesFailedMessage));
                            caption.setVisibility(View.VISIBLE);
                            return false;
                        }

                        // Returning false leaves setting the drawable on preview to Glide itself;
                        // this callback only hides the loading views and shows the caption.
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                            Log.d("Gilde", "Load success");
                            loading.hide();
                            background.setVisibility(View.GONE);
                            message.setVisibility(View.GONE);
                            preview.setVisibility(View.VISIBLE);
                            caption.setVisibility(View.VISIBLE);
                            return false;
                        }

                    });

                }

                // Starting the request on preview ties it to that view, so Glide cancels any
                // earlier request still running on the same view.
                imageRequest.into(preview);

            }

        }else{

            // A null record never starts a request, so the page stays on the failure text with no
            // caption.
            loading.hide();
            background.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
            message.setText(context.getResources().getString(R.string.loadingFullImagesFailedMessage));
            caption.setVisibility(View.GONE);

        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both layouts are inflated with attachToRoot false; only the first is added to the pager
        // below, and the caption view is looked up in the second.
        View viewImageFragment = inflater.inflate(R.layout.fragment_full_screen, container, false);
        View viewCaption = inflater.inflate(R.layout.inflate_image_info, container, false);

        holder = (PageViewHolder) viewImageFragment.getTag();

        if (holder == null) {
            holder = new PageViewHolder();

            holder.image = (TouchImageView) viewImageFragment.findViewById(R.id.imgFullscreenImage);
            holder.loading = (AVLoadingIndicatorView) viewImageFragment.findViewById(R.id.loading);
            holder.message = (TextView)viewImageFragment.findViewById(R.id.txtBackgroundMessage);
            holder.background = (ImageView)viewImageFragment.findViewById(R.id.imgBackground);
            holder.caption = (TextView) viewCaption.findViewById(R.id.imageCaption);

            viewImageFragment.setTag(holder);
        }

        // items.get throws IndexOutOfBoundsException if the shared list has shrunk below position
        // since the pager last read getCount.
        bindItem(items.get(position), holder.image, holder.loading, holder.message, holder.caption, holder.background);

        ((ViewPager) container).addView(viewImageFragment);

        return viewImageFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){

        // Removes the view that instantiateItem returned for this position; the cast fails if that
        // root is not a RelativeLayout.
        Log.d("fullscren", "destroy");
        ((ViewPager) container).removeView((RelativeLayout)object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison: a page matches only the exact view object created for it in
        // instantiateItem.
        return view == ((RelativeLayout)object);
    }

    @Override
    public int getCount() {
        // Read live from the shared list, so after that list changes the pager must be told
        // through notifyDataSetChanged.
        return items.size();
    }
}
