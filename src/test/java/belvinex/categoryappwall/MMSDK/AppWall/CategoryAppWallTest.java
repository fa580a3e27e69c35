/*
 * Exercises CategoryAppWall in a Robolectric MainActivity against a MockWebServer, which setUp
 * starts and points MyUrls.BASE_URL at. Each test fills the lists map or the failing set, adds a
 * wall's container with show(), calls a Get method, then polls with await, because replies reach
 * the views through the main looper. Views are found by child index, so the tests pin the layout:
 * the container holds header, label and grid, and each card holds a column with the icon's holder
 * and then the title's.
 */
package belvinex.categoryappwall.MMSDK.AppWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import belvinex.categoryappwall.MMSDK.AppWallExample;
import belvinex.categoryappwall.MMSDK.MainActivity;
import belvinex.categoryappwall.MMSDK.rest.urls.MyUrls;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryAppWallTest {

    /** A 48 px solid square, the icon the server hands out (the loading image is 24 px). */
    private static final String ICON = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAATUlEQVR4Xu3OIREAIADAQJKQl6L0IABiEsTfvZramGt/ZdzpLUPFUDFUDBVDxVAxVAwVQ8VQMVQMFUPFUDFUDBVDxVAxVAwVQ8VQMVQO8/fjxLMjydoAAAAASUVORK5CYII=";

    /**
     * Held statically because java.util.logging keeps loggers only weakly; without this reference,
     * the WARNING level set in setUp, which hides MockWebServer's per-request INFO lines, could be
     * lost.
     */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    /**
     * JUnit makes a new test instance per test method, so each test gets its own server, port and
     * request queue.
     */
    private final MockWebServer server = new MockWebServer();
    /** Each list path's reply. */
    private final Map<String, String> lists = new HashMap<>();
    /** List paths that answer 500 with no body. */
    private final Set<String> failing = new HashSet<>();
    private MainActivity activity;
    private CategoryAppWall wall = new CategoryAppWall();

    @Before
    public void setUp() throws Exception {
        // The checks run in order: icon bytes, the click acknowledgement, a 500 for failing paths,
        // then the list reply. A list path with no entry gets an empty list, not an error.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/icon")) {
                    return new MockResponse().setHeader("Content-Type", "image/png")
                            .setBody(new Buffer().write(android.util.Base64.decode(ICON, android.util.Base64.DEFAULT)));
                }
                if (path.equals("/clicks")) {
                    return new MockResponse().setBody("{\"success\":true}");
                }
                if (failing.contains(path)) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody(lists.getOrDefault(path, apps(0, "")));
            }
        });
        SERVER_LOG.setLevel(Level.WARNING);
        server.start();
        // This is set before the activity is built and before any Get call; server.url("/") ends
        // in a slash, which Retrofit requires of a base URL.
        MyUrls.BASE_URL = server.url("/").toString();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A list of count apps named prefix0, prefix1, …, ids a0, a1, …. */
    private String apps(int count, String prefix) {
        StringBuilder json = new StringBuilder("{\"apps\":[");
        for (int i = 0; i < count; i++) {
            // Example: apps(2, "G") gives ids a0 and a1, named G0 and G1, with icons at /icon/G0
            // and /icon/G1. The prefix goes in unescaped, so it must hold no quote or backslash.
            json.append(i > 0 ? "," : "").append("{\"id\":\"a").append(i)
                    .append("\",\"appName\":\"").append(prefix).append(i)
                    .append("\",\"appIcon\":\"").append(server.url("/icon/" + prefix + i))
                    .append("\",\"appUrl\":\"market://details?id=app").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** The wall's container, on the demo app's screen, as a host adds it. */
    private LinearLayout show() {
        LinearLayout container = wall.layout_recycle(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        return container;
    }

    /** Runs the main looper, with short real pauses for the network, until done holds. */
    private boolean await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, with 3 s of real sleep in all. The final check is returned, so a
        // caller expecting false waits out the whole bound.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private List<String> requestedPaths() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        RecordedRequest request;
        // Takes requests until none arrives for 200 ms. Taking removes them, so a later call sees
        // only requests made after this one.
        while ((request = server.takeRequest(200, TimeUnit.MILLISECONDS)) != null) {
            paths.add(request.getPath());
        }
        return paths;
    }

    private void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo now returns null, so AppStatus.isOnline answers false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void containerHoldsHeaderLabelAndGridOnlineAndNothingOffline() {
        // A width of 720 dp gives three grid columns. A height of 1280 dp gives a header height of
        // 72, while 1281 dp below gives 96.
        RuntimeEnvironment.setQualifiers("w720dp-h1280dp");
        LinearLayout container = show();
        assertEquals(LinearLayout.VERTICAL, container.getOrientation());
        assertEquals(3, container.getChildCount());
        assertEquals(72, container.getChildAt(0).getLayoutParams().height);
        TextView label = (TextView) container.getChildAt(1);
        assertEquals(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL,
                ((LinearLayout.LayoutParams) label.getLayoutParams()).gravity);
        RecyclerView grid = (RecyclerView) container.getChildAt(2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        RuntimeEnvironment.setQualifiers("w720dp-h1281dp");
        assertEquals(96, show().getChildAt(0).getLayoutParams().height);

        // Going offline after two containers were built shows that layout_recycle checks the
        // network each time. This container stays empty but still vertical.
        goOffline();
        LinearLayout offline = show();
        assertEquals(0, offline.getChildCount());
        assertEquals(LinearLayout.VERTICAL, offline.getOrientation());
    }

    @Test
    public void eachWallShowsItsLabelColourAndOwnList() throws Exception {
        String[] paths = {"/apps/general/start", "/apps/adult/start", "/apps/religious/start",
                "/apps/general/exit", "/apps/adult/exit", "/apps/religious/exit"};
        String[] labels = {"G", "A", "R", "EG", "EA", "ER"};
        int[] colours = {0xFF0077C0, 0xFFC42A00, 0xFF009519, 0xFF0077C0, 0xFFC42A00, 0xFF009519};
        List<BiConsumer<CategoryAppWall, Activity>> walls = List.of(CategoryAppWall::GetGeneralStart,
                CategoryAppWall::GetAdultStart, CategoryAppWall::GetReligiousStart,
                CategoryAppWall::GetGeneralExit, CategoryAppWall::GetAdultExit, CategoryAppWall::GetReligiousExit);
        // Wall i gets i + 1 apps, so the item count tells which list reached its grid; for
        // example, religious start, i = 2, gets R0, R1 and R2.
        for (int i = 0; i < paths.length; i++) {
            lists.put(paths[i], apps(i + 1, labels[i]));
        }
        for (int i = 0; i < paths.length; i++) {
            wall = new CategoryAppWall();
            LinearLayout container = show();
            walls.get(i).accept(wall, activity);
            RecyclerView grid = (RecyclerView) container.getChildAt(2);
            assertTrue(await(() -> grid.getAdapter() != null));
            assertEquals(i + 1, grid.getAdapter().getItemCount());
            assertEquals("Ads By Sampleware", ((TextView) ((ViewGroup) ((ViewGroup) container.getChildAt(0))
                    .getChildAt(0)).getChildAt(0)).getText().toString());
            assertEquals(labels[i], ((TextView) container.getChildAt(1)).getText().toString());
            // Start and exit walls of the same category share a header colour.
            assertEquals(colours[i], ((ColorDrawable) container.getChildAt(0).getBackground()).getColor());
            assertTrue(requestedPaths().contains(paths[i]));
        }

        // An empty list, or an error status with no body, leaves the grid without an adapter.
        lists.put(paths[0], apps(0, ""));
        failing.add(paths[1]);
        wall = new CategoryAppWall();
        RecyclerView empty = (RecyclerView) show().getChildAt(2);
        wall.GetGeneralStart(activity);
        wall = new CategoryAppWall();
        RecyclerView failed = (RecyclerView) show().getChildAt(2);
        wall.GetAdultStart(activity);
        // The condition never holds, so await runs its full bound before this passes.
        assertFalse(await(() -> empty.getAdapter() != null || failed.getAdapter() != null));
        assertTrue(requestedPaths().containsAll(List.of(paths[0], paths[1])));
    }

    @Test
    public void cardShowsMarkupTitleCutTo50AndPlaceholderUntilIconLoads() throws Exception {
        // The app's name is this plus "0", which is 61 x's once the markup is parsed. A title of
        // 50 x's with a bold span shows the cut falls on the parsed text; cutting the raw string
        // would leave "<b>" and 47 x's.
        String name = "<b>" + "x".repeat(60) + "</b>";
        lists.put("/apps/general/start", apps(1, name));
        RecyclerView grid = (RecyclerView) show().getChildAt(2);
        wall.GetGeneralStart(activity);
        assertTrue(await(() -> grid.getChildCount() == 1));

        // Each card holds one column: child 0 wraps the icon and child 1 wraps the title.
        ViewGroup card = (ViewGroup) grid.getChildAt(0);
        ViewGroup column = (ViewGroup) card.getChildAt(0);
        TextView title = (TextView) ((ViewGroup) column.getChildAt(1)).getChildAt(0);
        assertEquals("x".repeat(50), title.getText().toString());
        assertTrue(((Spanned) title.getText()).getSpans(0, 50, StyleSpan.class).length > 0);

        ImageView icon = (ImageView) ((ViewGroup) column.getChildAt(0)).getChildAt(0);
        // A width of 24 means the loading image; 48 means ICON, which replaces it once fetched
        // from /icon/.
        assertEquals(24, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertTrue(await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48));
    }

    @Test
    public void tapReportsTheClickAndOpensTheAppUrl() throws Exception {
        // Two apps, so tapping the second checks that position 1 picks app1's URL and the id a1.
        lists.put("/apps/general/start", apps(2, "app"));
        RecyclerView grid = (RecyclerView) show().getChildAt(2);
        wall.GetGeneralStart(activity);
        assertTrue(await(() -> grid.getChildCount() == 2));
        requestedPaths();

        // This sends a down and an up 50 ms apart at the item's centre, which the grid's touch
        // listener reads as a single tap.
        AppWallExample.tap(grid, grid.getChildAt(1));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=app1", opened.getDataString());
        // Skips any later icon requests until the click report. If 5 s pass with no request, click
        // is null and the test ends with an exception.
        RecordedRequest click = server.takeRequest(5, TimeUnit.SECONDS);
        while (!click.getPath().equals("/clicks")) {
            click = server.takeRequest(5, TimeUnit.SECONDS);
        }
        assertEquals("appId=a1&tabName=CGeneralAppWall", click.getBody().readUtf8());
    }

    @Test
    public void offlineGetCallsRequestNothingAndChangeNothing() throws Exception {
        // Shown while still online so the container has a label to check; the Get calls below then
        // run offline.
        LinearLayout container = show();
        goOffline();
        wall.GetGeneralStart(activity);
        wall.GetAdultStart(activity);
        wall.GetReligiousStart(activity);
        wall.GetGeneralExit(activity);
        wall.GetAdultExit(activity);
        wall.GetReligiousExit(activity);
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        // The label stays empty, so the offline Get calls left the view unchanged.
        assertEquals("", ((TextView) container.getChildAt(1)).getText().toString());
    }
}
