/*
 * A ViewPager adapter that builds one splash page per SplashPagerModel in the list it is given.
 * instantiateItem inflates the page layout, loads the model's icon with Glide, paints the page
 * container in the primary colour and fills the title and description text, then adds the view to
 * the pager. The view itself is returned as the page key, so isViewFromObject compares by equality
 * and destroyItem removes it by casting the key back to a View. The page count is the list size,
 * and saveState returns null while restoreState does nothing, so page state is not kept.
 */
package com.soltezo.gamespeed.game.booster.apps.splashpager.adaptersplash;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;
import com.soltezo.gamespeed.game.booster.apps.splashpager.model.SplashPagerModel;

import java.util.ArrayList;

public class Splash_SlidingImage_Adapter extends PagerAdapter {
    private ArrayList<SplashPagerModel> splashPagerModelArrayList;
    private LayoutInflater inflater;
    private Context context;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    boolean is_check = false;

    TinyDB tinyDB;


    /**
     * The list is kept by reference, so getCount reflects later changes to it; the pager only
     * re-reads the count after it is told the data changed.
     */
    public Splash_SlidingImage_Adapter(Context context, ArrayList<SplashPagerModel> splashPagerModelArrayList) {
        this.context = context;
        tinyDB = new TinyDB(context);
        inflater = LayoutInflater.from(context);
        this.splashPagerModelArrayList = splashPagerModelArrayList;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return splashPagerModelArrayList.size();
    }
    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // attachToRoot is false so the container only supplies layout params here; the view is
        // attached once, by the addView call below.
        View itemView = inflater.inflate(R.layout.adapter_item_splash_pager, view, false);
        ImageView img_backImageView=itemView.findViewById(R.id.img_splash_pager_logo);
        RelativeLayout back_image=itemView.findViewById(R.id.rel_splash_pager);
        ImageView img_back=itemView.findViewById(R.id.img_back);
        TextView txt_title=itemView.findViewById(R.id.txt_title);
        TextView txt_slogan=itemView.findViewById(R.id.txt_slogan);
        // Glide loads the model's Drawable straight into the logo view; the model's back drawable
        // is not used, and the background is a fixed colour instead.
        Glide.with(context).load(splashPagerModelArrayList.get(position).getSplashpager_icon()).into(img_backImageView);
        back_image.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        txt_slogan.setText(splashPagerModelArrayList.get(position).getTxt_title_discription());
        txt_title.setText(splashPagerModelArrayList.get(position).getTxt_title());
        // Index 0 puts the new page first among the container's children; the pager positions
        // pages itself, so child order does not set what is shown.
        view.addView(itemView,0);
        return itemView;
    }



    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view as its key, so the key and the view
        // are the same object.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loa) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
