/*
 * Shows a horizontal-style list of AppInfo entries as cards, each with a name and an icon fetched
 * by Glide, and opens the entry's link when its card is tapped. onCreateViewHolder hands off to
 * createExitView, which inflates exit_list_item and builds an ExitViewHolder; that holder sizes
 * the card from the screen width and attaches the click listener once. onBindViewHolder hands off
 * to bindExitItem, which only fills the text and image. The adapter keeps the caller's list
 * itself, so edits the caller makes show up after a notify call.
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

public class ExitAdapter extends RecyclerView.Adapter<ExitAdapter.ExitViewHolder> {

    Context context;
    /**
     * The constructor always replaces this empty list with its argument, so a null argument would
     * make getItemCount throw.
     */
    ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    /**
     * Shared by every holder: each ExitViewHolder constructor rewrites it from the current display
     * metrics before using it.
     */
    private int screenWidth;
    LayoutInflater inflater;
    /**
     * Holds only the most recently inflated row; each createExitView call overwrites it.
     */
    View inflatedView;

    public ExitAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ExitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ExitViewHolder sch = createExitView(parent, viewType);
        return sch;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(ExitViewHolder holder, int i) {

        bindExitItem(holder, i);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void bindExitItem(final ExitViewHolder holder, int i) {

        // Position i indexes items directly, so it must stay below getItemCount.
        holder.nameText.setText(items.get(i).getName());
        Glide.with(context)
                .asBitmap().load(items.get(i).getIconLink()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);

    }

    class ExitViewHolder extends RecyclerView.ViewHolder {

        FrameLayout cardContainer;
        FrameLayout secondaryCard;
        TextView nameText;
        ImageView logoImage;
        LinearLayout cardLayout;

        public ExitViewHolder(View view) {

            super(view);

            // Card width is this value divided by 3.2 and truncated, e.g. 1080 px gives 337.5,
            // cast to 337.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;


            cardContainer = (FrameLayout) view.findViewById(R.id.cv_main);
            cardContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (screenWidth / 3.2), FrameLayout.LayoutParams.WRAP_CONTENT));

            secondaryCard = (FrameLayout) view.findViewById(R.id.cv_main2);

            nameText = (TextView) view.findViewById(R.id.txtName);
            nameText.setTypeface(AppUtils.getRegularFont(context));
            // A TextView only runs a marquee while selected, so this keeps a long name scrolling.
            nameText.setSelected(true);

            logoImage = (ImageView) view.findViewById(R.id.imgLogo);


            cardLayout = (LinearLayout) view.findViewById(R.id.cvApp);

            cardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition is read at click time, so the link belongs to
                        // whatever row this recycled holder currently shows, not the row it was
                        // created for.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(items.get(getAdapterPosition()).getLink()))
                        );
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Reached when no installed app handles ACTION_VIEW for the link; a long
                        // toast is shown instead of the exception ending the app.
                        Toast.makeText(context,
                                "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }

                }
            });


        }

    }

    public ExitViewHolder createExitView(ViewGroup parent, int i) {

        // attachToRoot is false so RecyclerView adds the view itself, while parent still supplies
        // the layout params.
        inflatedView = inflater.inflate(R.layout.exit_list_item, parent, false);
        ExitViewHolder holder = new ExitViewHolder(inflatedView);
        return holder;
    }

}
