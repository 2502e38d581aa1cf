package music.missyouphotoframe.com.SplashExit.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

/**
 * Second splash screen list of app entries; cards are narrower than on the exit screen and each
 * opens its link.
 */
public class SecondSplashAdapter extends RecyclerView.Adapter<SecondSplashAdapter.SecondSplashViewHolder> {

    Context context;
    ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    private int screenWidth;
    LayoutInflater inflater;
    View inflatedView;

    public SecondSplashAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        // Uses the caller's list as is; updates need an adapter notify to appear.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SecondSplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SecondSplashViewHolder sch = createSecondSplashView(parent, viewType);
        return sch;
    }

    @Override
    public void onBindViewHolder(SecondSplashViewHolder holder, int i) {

        bindSecondSplashItem(holder, i);
    }

    /**
     * Icon is fetched with Glide and falls back to the launcher icon.
     */
    public void bindSecondSplashItem(final SecondSplashViewHolder holder, int i) {

        holder.nameText.setText(items.get(i).getName());
        Glide.with(context)
                .asBitmap().load(items.get(i).getIconLink()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);

    }

    class SecondSplashViewHolder extends RecyclerView.ViewHolder {

        FrameLayout cardContainer;
        FrameLayout secondaryCard;
        TextView nameText;
        ImageView logoImage;
        LinearLayout cardLayout;

        public SecondSplashViewHolder(View view) {

            super(view);

            // Every holder overwrites the adapter's shared screenWidth field with the display
            // width.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;


            cardContainer = (FrameLayout) view.findViewById(R.id.cv_main);
            // Width is screen width over 3.4, for example 1080 px gives 317 px after truncation.
            cardContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    (int)(screenWidth/3.4), FrameLayout.LayoutParams.WRAP_CONTENT));

            secondaryCard = (FrameLayout) view.findViewById(R.id.cv_main2);

            nameText = (TextView) view.findViewById(R.id.txtName);
            nameText.setTypeface(AppUtils.getRegularFont(context));
            nameText.setSelected(true);

            logoImage = (ImageView) view.findViewById(R.id.imgLogo);


            // Clicks are bound on card_view, which the second splash item layout must provide.
            cardLayout = (LinearLayout) view.findViewById(R.id.card_view);

            cardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If no app can open the link, the exception is caught and a toast shown.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(items.get(getAdapterPosition()).getLink())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(context,
                                "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }

                }
            });


        }

    }

    public SecondSplashViewHolder createSecondSplashView(ViewGroup parent, int i) {

        inflatedView = inflater.inflate(R.layout.second_splash_list_item, parent, false);
        SecondSplashViewHolder holder = new SecondSplashViewHolder(inflatedView);
        return holder;
    }
}
