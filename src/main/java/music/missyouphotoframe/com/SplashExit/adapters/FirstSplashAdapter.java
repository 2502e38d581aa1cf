/*
 * Binds AppInfo entries to cards that show a name and a Glide-loaded icon, and opens an entry's
 * link when its card is pressed. Creation and binding are split: createFirstSplashView inflates
 * first_splash_list_item and builds a FirstSplashViewHolder, whose constructor fixes the card
 * width to a quarter of the screen and adds the click listener; bindFirstSplashItem then sets only
 * the name and icon for a position. The list passed in is the one read on every call, not a copy.
 */
package music.missyouphotoframe.com.SplashExit.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;
import music.missyouphotoframe.com.SplashExit.model.AppInfo;

public class FirstSplashAdapter extends RecyclerView.Adapter<FirstSplashAdapter.FirstSplashViewHolder> {

    Context context;
    /**
     * Always overwritten in the constructor; a null list passed there makes getItemCount throw.
     */
    ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    /**
     * Outer-class field written from each holder constructor, so every new holder sees the latest
     * screen width.
     */
    private int screenWidth;
    LayoutInflater inflater;
    /**
     * Only the last row inflated is kept here; every createFirstSplashView call replaces it.
     */
    View inflatedView;

    public FirstSplashAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FirstSplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FirstSplashViewHolder sch = createFirstSplashView(parent, viewType);
        return sch;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(FirstSplashViewHolder holder, int i) {

        bindFirstSplashItem(holder, i);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void bindFirstSplashItem(final FirstSplashViewHolder holder, int i) {

        // The index i comes from RecyclerView and must be a valid index into items.
        holder.nameText.setText(items.get(i).getName());
        // Loaded as a bitmap and center-cropped; the launcher icon shows until the image arrives.
        Glide.with(context)
                .asBitmap().load(items.get(i).getIconLink()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);

    }

    class FirstSplashViewHolder extends RecyclerView.ViewHolder {

        FrameLayout cardContainer;
        FrameLayout secondaryCard;
        TextView nameText;
        ImageView logoImage;
        LinearLayout cardLayout;

        public FirstSplashViewHolder(View view) {

            super(view);

            screenWidth = context.getResources().getDisplayMetrics().widthPixels;


            cardContainer = (FrameLayout) view.findViewById(R.id.cv_main);
            // Integer division fixes four cards per screen width, e.g. 1080 / 4 = 270 px, height
            // wrapping the content.
            cardContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    screenWidth/4, FrameLayout.LayoutParams.WRAP_CONTENT));

            secondaryCard = (FrameLayout) view.findViewById(R.id.cv_main2);

            nameText = (TextView) view.findViewById(R.id.txtName);
            nameText.setTypeface(AppUtils.getRegularFont(context));
            // Selection is what lets a marquee-ellipsized TextView scroll a name that does not
            // fit.
            nameText.setSelected(true);

            logoImage = (ImageView) view.findViewById(R.id.imgLogo);


            cardLayout = (LinearLayout) view.findViewById(R.id.card_view);

            cardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Position is fetched when clicked, not captured at creation, because
                        // holders are recycled across rows.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(items.get(getAdapterPosition()).getLink()))
                        );
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Shown when ACTION_VIEW for the link finds no handling activity, which
                        // would otherwise surface as an ActivityNotFoundException.
                        Toast.makeText(context,
                                "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }

                }
            });


        }

    }

    public FirstSplashViewHolder createFirstSplashView(ViewGroup parent, int i) {

        // Inflated without attaching; RecyclerView attaches the row, and parent is given only so
        // layout params resolve.
        inflatedView = inflater.inflate(R.layout.first_splash_list_item, parent, false);
        FirstSplashViewHolder holder = new FirstSplashViewHolder(inflatedView);
        return holder;
    }

}
