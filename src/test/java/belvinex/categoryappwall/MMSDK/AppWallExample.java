package belvinex.categoryappwall.MMSDK;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import belvinex.categoryappwall.MMSDK.AppWall.CategoryAppWall;
import belvinex.categoryappwall.MMSDK.rest.urls.MyUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the host app's part under Robolectric against the ad server at MyUrls.BASE_URL
 * (the stand-in in stubs/ by default). Not a test; run it with
 * mvn -q test -Dtest=AppWallExample -Dwall=GeneralStart (or AdultStart, ReligiousStart,
 * GeneralExit, AdultExit, ReligiousExit).
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallExample {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("wall", "GeneralStart");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryAppWall wall = new CategoryAppWall();
        LinearLayout container = wall.layout_recycle(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        CategoryAppWall.class.getMethod("Get" + name, Activity.class).invoke(wall, activity);

        RecyclerView grid = (RecyclerView) container.getChildAt(2);
        for (int i = 0; i < 500 && !(grid.getChildCount() > 0 && iconsLoaded(grid)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        TextView header = (TextView) ((ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getChildAt(0);
        System.out.println("wall " + name + " from " + MyUrls.BASE_URL);
        System.out.println("header: " + header.getText() + ", label: " + ((TextView) container.getChildAt(1)).getText());
        if (grid.getChildCount() == 0) {
            System.out.println("no apps came back");
            return;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("card " + (i + 1) + ": " + title(grid.getChildAt(i)).getText()
                    + (loaded(icon(grid.getChildAt(i))) ? " (icon loaded)" : " (loading image)"));
        }

        tap(grid, grid.getChildAt(0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("tapped card 1, started: " + opened.getAction() + " " + opened.getDataString());
        // The click report goes out on OkHttp's own thread.
        Thread.sleep(1000);
    }

    /** A finger's down and up at the middle of the item, as the grid receives them. */
    public static void tap(RecyclerView grid, View item) {
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean iconsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!loaded(icon(grid.getChildAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /** Picasso shows a loaded icon in its own BitmapDrawable subclass; the loading image is a plain one. */
    private static boolean loaded(ImageView icon) {
        return icon.getDrawable() != null && icon.getDrawable().getClass() != BitmapDrawable.class;
    }

    private static ViewGroup column(View card) {
        return (ViewGroup) ((ViewGroup) card).getChildAt(0);
    }

    private static ImageView icon(View card) {
        return (ImageView) ((ViewGroup) column(card).getChildAt(0)).getChildAt(0);
    }

    private static TextView title(View card) {
        return (TextView) ((ViewGroup) column(card).getChildAt(1)).getChildAt(0);
    }
}
