/*
 * Lists saved image files, given as path strings, as square thumbnails and offers four actions per
 * image: a full-width preview dialog, delete after confirmation, share through a chooser, and set
 * as wallpaper after confirmation. The caller's path list is held and changed in place on delete;
 * after each delete the whole list is rebound, and once it is empty the static noImageLayout of
 * MyCreationActivity is made visible, so that activity must have set that view before any delete.
 * All listeners are attached again on every bind and capture the bound position.
 */
package music.missyouphotoframe.com.SplashExit.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.activities.MyCreationActivity;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.MyCreationViewHolder> {
    Context context;
    ArrayList<String> paths;
    /**
     * Never filled in this class, so selectedItems below starts with a capacity of zero.
     */
    ArrayList<String> placeholderList = new ArrayList<>();
    SparseBooleanArray selectedItems;
    private static long megabyte = 1024 * 1024;
    private static long kilobyte = 1024;
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    public MyCreationAdapter(Context context, ArrayList<String> paths){
        this.context=context;
        this.paths=paths;

        selectedItems = new SparseBooleanArray(this.placeholderList.size());

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public MyCreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyCreationViewHolder holder = createCreationView(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyCreationViewHolder holder, int position) {
        bindCreationItem(holder, position);
    }

    public void bindCreationItem(final MyCreationViewHolder holder, final int position) {


        // Each card is square at half the screen width and centered, e.g. 1080 px wide gives 540 x
        // 540.
        holder.cardView.setLayoutParams(new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels/2, context.getResources().getDisplayMetrics().widthPixels/2, Gravity.CENTER));

        // The path string is handed to Glide as the load model, center-cropped, with the launcher
        // icon until it loads.
        Glide.with(context).load(paths.get(position)).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).centerCrop()).into(holder.thumbnailImage);

        holder.thumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; no reference outlives the listener.
                final Dialog cdd = new Dialog(context);
                // Transparent window background, so only the inflated layout is visible around the
                // image.
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                // Window features must be requested before setContentView below, which Android
                // enforces by throwing if content is already set.
                cdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                cdd.cancel();
                // Fullscreen flag hides the status bar while the preview is open.
                cdd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                cdd.setContentView(R.layout.creation_image);
                ImageView imageView=(ImageView)cdd.findViewById(R.id.iv_creationzoom);
                // Preview is square at the full screen width, e.g. 1080 x 1080, centered.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().widthPixels, Gravity.CENTER));
                // setImageURI decodes the file on the main thread, unlike the Glide thumbnail.
                imageView.setImageURI(Uri.parse(paths.get(position)));


                cdd.show();
            }
        });


        holder.deleteIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage("Are you sure you want delete this?");

                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                 int which) {
                                 // The file is deleted only if it exists, but the path entry is
                                 // removed from the list in either case.
                                 File file =new File(paths.get(position));
                                if(file.exists())
                                    file.delete();

                                    // Uses the position captured at bind time;
                                    // notifyDataSetChanged then rebinds every row, giving the
                                    // remaining listeners fresh positions.
                                    paths.remove(position);
                                    notifyDataSetChanged();
                                    // Deleting the last image switches the activity to its
                                    // empty-state layout through the static field.
                                    if(paths.size() == 0){
                                        MyCreationActivity.noImageLayout.setVisibility(View.VISIBLE);
                                    }
                            }
                        });

                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                 int which) {
                                dialog.cancel();
                            }
                        });


                builder.show();



            }
        });


        holder.shareIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("image/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,context.getResources().getString(R.string.app_name)+  " Create By : https://play.google.com/store/apps/details?id="+context.getPackageName());
            // The stream extra is a file URI built straight from the stored path.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(position))));
            // createChooser makes the system show the app picker every time rather than a
            // remembered default.
            context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });


        holder.setIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Created before the confirmation so the delayed runnable can dismiss this same
                // instance.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("loading");

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage("Set image as wallpaper?");

                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog1,
                                                 int which) {

                                // Closes the confirmation first so only the progress dialog stays
                                // on screen.
                                dialog1.cancel();

                                dialog.show();

                                // This Handler posts to the thread that handled the click,
                                // normally the main thread, so decoding and setBitmap run there
                                // one second later, after the progress dialog has had time to
                                // appear.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                            WallpaperManager wm = WallpaperManager.getInstance(context);
                                            int height = context.getResources().getDisplayMetrics().heightPixels;
                                            int width = context.getResources().getDisplayMetrics().widthPixels;

                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            // ARGB_8888 keeps full colour at 4 bytes per pixel,
                                            // decoded at the file's full resolution.
                                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                            // decodeFile returns null when the file is missing or
                                            // not a decodable image.
                                            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position), options);

                                            // An IOException is only printed; the toast and
                                            // dismiss below still run, so success is reported
                                            // either way.
                                            try {
                                                wm.setBitmap(bitmap);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Asks for half the screen size, e.g. 1080 x 1920
                                            // gives 540 x 960; this comes after setBitmap.
                                            wm.suggestDesiredDimensions(width/2, height/2);
                                            Toast.makeText(context, "Wallpaper Set", Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                    }
                                },1000);


                            }
                        });

                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                 int which) {
                                // This dialog parameter shadows the outer ProgressDialog, so only
                                // the confirmation is cancelled here.
                                dialog.cancel();
                            }
                        });


                builder.show();


            }
        });

    }

    public MyCreationViewHolder createCreationView(ViewGroup parent, int i) {


        // Inflates with the parent's context rather than the adapter's, not attaching to parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);
        MyCreationViewHolder holder = new MyCreationViewHolder(view);
        return holder;
    }

    public class MyCreationViewHolder extends RecyclerView.ViewHolder {

        CardView cardView ;

        /**
         * Thumbnail opens the preview; the other three icons carry delete, share and set-wallpaper
         * listeners added in bindCreationItem.
         */
        ImageView thumbnailImage,deleteIcon,shareIcon,setIcon;

        public MyCreationViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cv_main);

            thumbnailImage = (ImageView)itemView.findViewById(R.id.iv_creationimage);

            deleteIcon = (ImageView)itemView.findViewById(R.id.ic_delete);

            shareIcon = (ImageView)itemView.findViewById(R.id.ic_share);

            setIcon = (ImageView)itemView.findViewById(R.id.ic_set);
        }
    }
}
