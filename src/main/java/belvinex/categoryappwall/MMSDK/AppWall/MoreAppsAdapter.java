/*
 * RecyclerView adapter that draws each app as a white card, with its icon above its name, building
 * every view in code. The constructor reads the screen height once. onCreateViewHolder uses that
 * height to choose card, icon and text sizes, and stores them and the new card in fields. The
 * ViewHolder constructor then reads those fields, so they must be set first. onBindViewHolder
 * fills a holder with the app name, parsed as HTML, and loads the icon through Picasso behind a
 * placeholder.
 */
package belvinex.categoryappwall.MMSDK.AppWall;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import belvinex.categoryappwall.MMSDK.model.Apps;
import belvinex.categoryappwall.MMSDK.rest.urls.BitmapCreater;
import belvinex.categoryappwall.MMSDK.rest.urls.MyUrls;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {


    Activity c;
    /**
     * Held as given. getItemCount and onBindViewHolder read it directly, so later changes to the
     * list need a notify call before they show.
     */
    private List<Apps> homeList;
    private LayoutInflater inflater;
    /**
     * The card being built. onCreateViewHolder assigns it just before making a holder, and the
     * ViewHolder constructor adds its content to whatever card this field holds at that moment.
     */
    CardView cv;
    int width;
    int height;
    /**
     * Size params, recreated for each new holder, so no two cards share a params object that later
     * code mutates.
     */
    LinearLayout.LayoutParams paramsm;
    LinearLayout.LayoutParams paramsmImg;
    RelativeLayout.LayoutParams paramsmText;
    String Appname;

    public MoreAppsAdapter(Activity c, List<Apps> homeList) {
        this.c = c;
        Display display = this.c.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        this.homeList = homeList;
        inflater = LayoutInflater.from(c);

    }

    @Override
    public MoreAppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        cv = new CardView(c);

        // Card height and icon size by screen height in pixels: up to 900 gives 196 and 124, up to
        // 1280 gives 272 and 172, up to 1520 gives 372 and 248, up to 1980 gives 448 and 298, and
        // above that 496 and 298. For example, a 1600 pixel screen gets a 448 card with a 298
        // icon.
        if (height <= 900) {
            paramsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 196);
            paramsmImg = new LinearLayout.LayoutParams(124, 124);
            paramsmImg.setMargins(3, 10, 3, 3);
            paramsmText = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(5, 5, 5, 5);


        } else if (height > 900 && height <= 1280) {
            paramsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 272);
            paramsmImg = new LinearLayout.LayoutParams(172, 172);
            paramsmImg.setMargins(3, 12, 3, 3);
            paramsmText = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(8, 8, 8, 8);
        } else if (height > 1280 && height <= 1520) {
            paramsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 372);
            paramsmImg = new LinearLayout.LayoutParams(248, 248);
            paramsmImg.setMargins(5, 15, 5, 5);
            paramsmText = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(12, 12, 12, 12);
        } else if (height > 1520 && height <= 1980) {
            paramsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 448);
            paramsmImg = new LinearLayout.LayoutParams(298, 298);
            paramsmImg.setMargins(5, 15, 5, 5);
            paramsmText = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(12, 12, 12, 12);
        } else {
            paramsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 496);
            paramsmImg = new LinearLayout.LayoutParams(298, 298);
            paramsmImg.setMargins(5, 15, 5, 5);
            paramsmText = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.setMargins(12, 12, 12, 12);
        }


        // Every band gets the same 8 pixel card margins.
        paramsm.setMargins(8, 8, 8, 8);
        paramsm.gravity = Gravity.CENTER_VERTICAL;
        cv.setClickable(true);
        cv.setFocusable(true);
        cv.setRadius(3);
        // Any exception from setting elevation is swallowed, and the card keeps its default
        // elevation.
        try {
            cv.setCardElevation(2);
        } catch (Exception e) {
        }
        cv.setLayoutParams(paramsm);
        cv.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

        // cv and all size fields must be set by this point, because the ViewHolder constructor
        // reads them.
        return new ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // currentPost is overwritten on every bind and holds meaning only during that bind.
        currentPost = homeList.get(position);
        // The name is parsed as HTML, then cut to 50 characters by the title's length filter.
        holder.TV_Title.setText(Html.fromHtml(currentPost.getAppName()));
        // A new placeholder drawable is made on each bind and is shown both while loading and on
        // error.
        BitmapDrawable placeholder = new BitmapDrawable(c.getResources(), BitmapCreater.images(MyUrls.loading));
        // Calling into on a reused ImageView replaces any earlier Picasso request for it, so an
        // old icon does not land on a recycled card.
        Picasso.with(c).load(currentPost.getAppIcon()).placeholder(placeholder).error(placeholder).into(holder.imageView);
    }

    Apps currentPost;

    /**
     * Inner class, so it reads the adapter's cv, height and size fields as they stand when it is
     * constructed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout linearLayout = new LinearLayout(c);
        TextView TV_Title;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            paramsll.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(paramsll);

            RelativeLayout layout1 = new RelativeLayout(c);
            RelativeLayout.LayoutParams paramslay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramslay.addRule(RelativeLayout.RIGHT_OF);
            layout1.setGravity(Gravity.CENTER_HORIZONTAL);
            layout1.setLayoutParams(paramslay);


            imageView = new ImageView(c);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            paramsmImg.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(paramsmImg);
            layout1.addView(imageView);

            RelativeLayout layout2 = new RelativeLayout(c);
            RelativeLayout.LayoutParams paramslay1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramslay1.setMargins(3, 0, 3, 8);
            // Pins the title block to the bottom of its wrapper, below the icon block.
            paramslay1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout2.setLayoutParams(paramslay1);

            TV_Title = new TextView(c);
            paramsmText.addRule(RelativeLayout.CENTER_IN_PARENT);
            TV_Title.setGravity(Gravity.CENTER);
            TV_Title.setTextColor(Color.parseColor("#717171"));
            TV_Title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            TV_Title.setSingleLine(false);
            TV_Title.setMaxLines(3);
            // Titles are limited to three lines and 50 characters.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(50);
            TV_Title.setFilters(FilterArray);
            TV_Title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            TV_Title.setLayoutParams(paramsmText);

            // Text size by screen height: up to 800 gives 11.5, up to 1280 gives 12.5, and above
            // that 13. For example, a 1000 pixel screen gets 12.5. These bands differ from the
            // card bands above.
            if (height <= 800) {
                TV_Title.setTextSize(11.5f);
            } else if (height > 800 && height <= 1280) {
                TV_Title.setTextSize(12.5f);
            } else if (height > 1280 && height <= 1920) {
                TV_Title.setTextSize(13f);
            } else {
                TV_Title.setTextSize(13f);
            }
            layout2.addView(TV_Title);

            linearLayout.addView(layout1);
            linearLayout.addView(layout2);
            // Adds the content to the card currently in the cv field, which is the same view
            // passed to super.
            cv.addView(linearLayout);

        }
    }

    @Override
    public int getItemCount() {

        // A null list shows an empty grid instead of throwing.
        return (null != homeList ? homeList.size() : 0);
    }

}
