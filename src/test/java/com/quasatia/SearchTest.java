/*
 * Tests the search flow from SearchActivity to SearchResultAcitivity under Robolectric. Name,
 * location, near-me, discount and category searches are started from the home screen. The intent
 * the home starts is captured and built into a real results activity, whose list items are read
 * back as SearchResultBean rows. Further tests cover paging on scroll, calling and web links from
 * a row, offline and error replies, missing input or location fix, distance text under a comma
 * locale, the location finders' timeout, and some views and adapters built on their own. Host
 * supplies setup, waiting and location fixes, and each step waits on visible state.
 */
package com.quasatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quasatia.adapter.SearchResultAdapter2;
import com.quasatia.adapter.SearchResultAdapterViewHolder;
import com.quasatia.bean.SearchResultBean;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.ui.activity.SearchActivity;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.ui.fragment.BusinessDetailFragment;
import com.quasatia.ui.fragment.SearchResultFragment;
import com.quasatia.ui.fragment.SiteURLFragment;
import com.quasatia.util.MoseApplicationLocationFinder;
import com.quasatia.util.MoseApplicationLocationFinderMy;
import com.quasatia.util.RoundImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The exact message of the no-network alert, compared twice in the offline test.
     */
    private static final String OFFLINE = "Network is not available. Please check your network connection.";

    private SearchActivity home() {
        // Host.prepare runs before the home activity is built, as every test that reaches the
        // network does here.
        Host.prepare();
        return Host.home(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    private static void click(Context screen, int id) {
        ((android.app.Activity) screen).findViewById(id).performClick();
        // Idling after each tap lets work posted by the click run before the next step.
        Host.idle();
    }

    private static void type(SearchActivity home, int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /** Waits for the home screen to open the results screen and opens it. */
    private static SearchResultAcitivity results(SearchActivity home) {
        // The home starts the results screen only after its reply is handled, so the test waits
        // until an intent is queued. getNextStartedActivity then consumes that intent, so each
        // call handles exactly one started search.
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultAcitivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the captured intent
        // is built and set up here. The idle that follows lets the list fill.
        SearchResultAcitivity results = Robolectric.buildActivity(SearchResultAcitivity.class, intent).setup().get();
        Host.idle();
        return results;
    }

    private static ListView list(SearchResultAcitivity results) {
        return (ListView) results.findViewById(R.id.lvNameData);
    }

    private static List<SearchResultBean> rows(SearchResultAcitivity results) {
        ListView lv = list(results);
        List<SearchResultBean> rows = new ArrayList<>();
        // The adapter is checked on each pass, so a list with no adapter gives an empty row list.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            rows.add((SearchResultBean) lv.getAdapter().getItem(i));
        }
        return rows;
    }

    private static List<String> names(SearchResultAcitivity results) {
        List<String> names = new ArrayList<>();
        for (SearchResultBean row : rows(results)) {
            names.add(row.getName());
        }
        return names;
    }

    private static void assertNearestFirst(List<SearchResultBean> rows) {
        // Only neighbouring pairs are compared, so lists of zero or one row always pass, and equal
        // distances are allowed.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getDistance() <= rows.get(i).getDistance());
        }
    }

    private static SearchResultAcitivity nameSearch(SearchActivity home, String name) {
        click(home, R.id.cardViewName);
        type(home, R.id.etName, name);
        ((EditText) home.findViewById(R.id.etName)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        return results(home);
    }

    private static SearchResultAcitivity locationSearch(SearchActivity home, String place) {
        click(home, R.id.cardViewLocation);
        type(home, R.id.etLocation, place);
        click(home, R.id.bLocationSearch);
        return results(home);
    }

    private static String latestAlert() {
        // Gives the message of the most recent AlertDialog. It throws if no alert has been shown
        // since the last reset.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void nameSearchListsMatchesNearestFirstWithDistance() {
        SearchResultAcitivity results = nameSearch(home(), "street");

        assertEquals(3, rows(results).size());
        assertTrue(names(results).containsAll(Arrays.asList("Hudson Street Cafe", "Canal Street Bakery", "Wall Street Dry Cleaners")));
        assertNearestFirst(rows(results));
        View row = list(results).getChildAt(0);
        String distance = ((TextView) row.findViewById(R.id.tvDistance)).getText().toString();
        // The distance label, with "m" removed, must parse to the row's distance within 0.05,
        // which allows for rounding of the shown figure.
        assertEquals(rows(results).get(0).getDistance(), Double.parseDouble(distance.replace("m", "")), 0.05);
        assertEquals(rows(results).get(0).getName(), ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void typedLocationSearchListsThatPlace() {
        // Exactly these two rows must appear, in this order.
        assertEquals(Arrays.asList("DUMBO Bike Repair", "Brooklyn Heights Diner"), names(locationSearch(home(), "Brooklyn")));
    }

    @Test
    public void nearMeSearchListsTheNearestBusinesses() {
        SearchActivity home = home();
        click(home, R.id.cardViewLocation);
        type(home, R.id.etLocation, "Hoboken");
        // Tapping llLocationBox switches to the device position. Once Host gives a fix, the typed
        // place is cleared, and the near-me search lists a first page of 10, each under 1 in the
        // distance unit.
        click(home, R.id.llLocationBox);
        Host.giveLocation();
        assertEquals("", ((EditText) home.findViewById(R.id.etLocation)).getText().toString());
        click(home, R.id.bLocationSearch);

        List<SearchResultBean> rows = rows(results(home));
        assertEquals(10, rows.size());
        assertNearestFirst(rows);
        for (SearchResultBean row : rows) {
            assertTrue(row.getDistance() < 1);
        }
    }

    @Test
    public void discountTabsListBusinessesWithThatKindOfOffer() {
        SearchActivity home = home();
        click(home, R.id.cvDiscount);
        // Each tab is tapped in turn from the same home screen, and results() consumes one started
        // intent per tab. Each tab must list exactly its expected names, in any order.
        int[] tabs = {R.id.tvFreebies, R.id.tvDiscountOff, R.id.tvMoneyOff};
        String[][] expected = {{"Hudson Street Cafe", "Chinatown Tea House", "Brooklyn Heights Diner"},
                {"Liberty Pizza", "Broadway Books"}, {"Battery Park Spa", "SoHo Sneakers", "Jersey City Fitness"}};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            List<String> names = names(results(home));
            assertEquals(expected[i].length, names.size());
            assertTrue(names.containsAll(Arrays.asList(expected[i])));
        }
    }

    @Test
    public void categoryTapListsThatCategory() {
        SearchActivity home = home();
        click(home, R.id.cardCategory);
        GridView grid = (GridView) home.findViewById(R.id.gvCategory);
        // performItemClick with a null view still reaches the grid's listener. Position 2 and its
        // adapter id select the third category.
        grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));

        List<String> names = names(results(home));
        assertEquals(3, names.size());
        assertTrue(names.containsAll(Arrays.asList("Broadway Books", "SoHo Sneakers", "Hoboken Pet Supply")));
    }

    @Test
    public void searchMatchingNothingShowsNoDataLayout() {
        SearchResultAcitivity results = nameSearch(home(), "zzz");

        assertEquals(View.GONE, list(results).getVisibility());
        assertTrue(results.findViewById(R.id.llNullDataLayout).isShown());
        assertTrue(results.findViewById(R.id.tvNullData).isShown());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextRowsOfTheSameSearch() {
        SearchResultAcitivity results = locationSearch(home(), "NY");
        ListView lv = list(results);
        // The first page holds 10 rows. Scrolling to the last row makes the screen ask for more.
        assertEquals(10, lv.getCount());

        lv.smoothScrollToPosition(9);
        Host.waitFor(() -> lv.getCount() > 10);
        // Idling a further second lets any extra load run. A total of 12 then shows the second
        // page added 2 rows and nothing was loaded twice. Every row must be in NY, so the next
        // page kept the same query. Only the two new rows are checked for order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<SearchResultBean> rows = rows(results);
        assertEquals(12, rows.size());
        for (SearchResultBean row : rows) {
            assertEquals("NY", row.getState());
        }
        assertNearestFirst(rows.subList(10, 12));
    }

    @Test
    public void moreRowsAfterComingBackFromABusinessContinueTheSameSearch() {
        SearchResultAcitivity results = locationSearch(home(), "street");
        ListView lv = list(results);
        // A row is opened and the test goes back to the results, so the following load must still
        // page through the "street" location search. 11 rows means one more match arrived at index
        // 10.
        lv.performItemClick(null, names(results).indexOf("Canal Street Bakery"), 0);
        Host.waitFor(() -> results.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BusinessDetailFragment);
        results.onBackPressed();
        Host.waitFor(() -> results.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchResultFragment);

        lv.smoothScrollToPosition(9);
        Host.waitFor(() -> lv.getCount() > 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(11, lv.getCount());
        assertEquals("Hoboken Music Hall", names(results).get(10));
    }

    @Test
    public void nearMeListAfterACategorySearchLoadsMoreNearbyRows() {
        SearchActivity home = home();
        click(home, R.id.cardCategory);
        GridView grid = (GridView) home.findViewById(R.id.gvCategory);
        grid.performItemClick(null, 3, grid.getAdapter().getItemId(3));
        // A category search is opened and left with imgLeft, and then a near-me search runs. Its
        // next page must bring 5 more rows, giving 15, so paging follows the latest search and not
        // the category.
        results(home).findViewById(R.id.imgLeft).performClick();
        click(home, R.id.cardViewLocation);
        click(home, R.id.bLocationSearch);
        ListView lv = list(results(home));
        assertEquals(10, lv.getCount());

        lv.smoothScrollToPosition(9);
        Host.waitFor(() -> lv.getCount() > 10);
        assertEquals(15, lv.getCount());
    }

    @Test
    public void nearMeAfterTheDeviceMovesUsesTheNewPosition() {
        SearchActivity home = home();
        click(home, R.id.cardViewLocation);
        // llLocationBox is tapped twice, and then a fix at new coordinates arrives. The waiting
        // dialog must be closed, and the nearest result must reflect the new position.
        click(home, R.id.llLocationBox);
        click(home, R.id.llLocationBox);
        Host.giveLocation(40.7440, -74.0324);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.bLocationSearch);

        assertEquals("Hoboken Music Hall", names(results(home)).get(0));
    }

    @Test
    public void callFromARowConfirmsThenDialsTheBusiness() {
        SearchResultAcitivity results = nameSearch(home(), "Hudson");
        list(results).getChildAt(0).findViewById(R.id.llCall).performClick();
        // The call button first asks for confirmation and starts nothing. Only the alert's
        // positive button starts ACTION_DIAL with a tel: URI of the business number.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(results.getString(R.string.callConfirem), shadowOf(confirm).getMessage().toString());
        assertNull(shadowOf(results).getNextStartedActivity());

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent dial = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2125550101", dial.getDataString());
    }

    @Test
    public void webLinkFromARowOpensTheSiteWithoutTheSideMenu() {
        SearchResultAcitivity results = nameSearch(home(), "Hudson");
        // The web link replaces the content with SiteURLFragment, whose WebView loads the business
        // site; the shadow records the last loaded URL. Tapping imgRight inside content_frame must
        // then leave the side menu hidden.
        list(results).getChildAt(0).findViewById(R.id.llWeb).performClick();
        Host.idle();

        assertTrue(results.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SiteURLFragment);
        WebView web = (WebView) results.findViewById(R.id.wvSite);
        assertEquals("http://hudson-cafe.example", shadowOf(web).getLastLoadedUrl());
        results.findViewById(R.id.content_frame).findViewById(R.id.imgRight).performClick();
        assertFalse(results.findViewById(R.id.menu_frame_two).isShown());
    }

    @Test
    public void backFromResultsReturnsHome() {
        SearchActivity home = home();
        SearchResultAcitivity results = nameSearch(home, "street");
        // imgLeft finishes only the results activity, and the home stays open under it.
        results.findViewById(R.id.imgLeft).performClick();

        assertTrue(results.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void offlineHomeShowsTheNetworkDialogAndSendsNothing() {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device report no connection before the home starts. The
        // offline alert appears once a location fix arrives.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Host.giveLocation();
        assertEquals(OFFLINE, latestAlert());

        click(home, R.id.cardViewName);
        type(home, R.id.etName, "Hudson");
        // Recorded alerts are cleared, so the next check sees an alert raised by the search tap
        // itself. After a further second, the categories have never loaded and no results screen
        // was started.
        ShadowAlertDialog.reset();
        click(home, R.id.bNameSearch);
        assertEquals(OFFLINE, latestAlert());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(((GridView) home.findViewById(R.id.gvCategory)).getAdapter());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void emptyNameShowsAToastAndNoSearch() {
        SearchActivity home = home();
        click(home, R.id.cardViewName);
        // Searching with an empty name field gives only a toast and starts nothing.
        click(home, R.id.bNameSearch);

        assertEquals("Please enter business name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutALocationFixATapAsksForOneInsteadOfSearching() {
        Host.prepare();
        // No fix is given in this test, so the home has no location. Waiting for the category
        // adapter ensures the category reply has been handled before the dialog seen so far is
        // recorded.
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.gvCategory);
        Host.waitFor(() -> grid.getAdapter() != null);
        Dialog first = ShadowDialog.getLatestDialog();

        click(home, R.id.cardViewName);
        type(home, R.id.etName, "Hudson");
        click(home, R.id.bNameSearch);
        // The name search must open a new ProgressDialog with the waiting_for_location text. Even
        // a second later, no results screen is started.
        Dialog asking = ShadowDialog.getLatestDialog();
        assertNotSame(first, asking);
        assertEquals(home.getString(R.string.waiting_for_location), shadowOf((ProgressDialog) asking).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void categoriesAnsweredWithAnErrorStatusShowTheErrorAlert() throws Exception {
        Host.prepare();
        // RetrofitInterface keeps its Retrofit in a private static field. It is swapped by
        // reflection for one whose base URL is the quasatia.main_url system property with
        // /service/ replaced by /none/.
        Field field = RetrofitInterface.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Object backend = field.get(null);
        // Outside the stand-in's /service/ path every request is answered 404.
        field.set(null, new Retrofit.Builder().baseUrl(System.getProperty("quasatia.main_url").replace("/service/", "/none/"))
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
            String error = home.getString(R.string.alert_error_in_response);
            // The home must show alert_error_in_response and never fill the category grid. The
            // finally block puts the saved Retrofit back, so later tests in the same run use it
            // again.
            Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && error.equals(latestAlert()));
            assertNull(((GridView) home.findViewById(R.id.gvCategory)).getAdapter());
        } finally {
            field.set(null, backend);
        }
    }

    @Test
    public void distancesShowOnADeviceThatWritesADecimalComma() {
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma, while Double.parseDouble accepts only a
        // dot, so the label must still parse. The finally block restores the saved default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            SearchResultAcitivity results = nameSearch(home(), "street");
            String distance = ((TextView) list(results).getChildAt(0).findViewById(R.id.tvDistance)).getText().toString();
            assertEquals(rows(results).get(0).getDistance(), Double.parseDouble(distance.replace("m", "")), 0.05);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aLocationRequestThatTimesOutAnswersOnceAndStopsListening() {
        Host.prepare();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 0 counts answers from MoseApplicationLocationFinder and index 1 counts answers
        // from MoseApplicationLocationFinderMy. Six seconds of looper time pass with no fix, and
        // then a fix arrives. Each finder must have answered exactly once in total.
        int[] answers = new int[2];
        new MoseApplicationLocationFinder(screen).getLocation(new MoseApplicationLocationFinder.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                answers[0]++;
            }
        });
        new MoseApplicationLocationFinderMy(screen).getLocation(new MoseApplicationLocationFinderMy.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                answers[1]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Host.giveLocation();
        assertArrayEquals(new int[] {1, 1}, answers);
    }

    private static SearchResultBean bean(String name) {
        // Only the name and address are set. Every other field keeps its default, so no discount
        // type is set.
        SearchResultBean bean = new SearchResultBean();
        bean.setName(name);
        bean.setAddress("12 Main St");
        return bean;
    }

    @Test
    public void aRecycledRowShowsTheItemItIsBoundTo() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SearchResultAdapter2 adapter = new SearchResultAdapter2(screen, R.layout.search_result_list_row,
                new ArrayList<>(Arrays.asList(bean("Liberty Pizza"), bean("Broadway Books"), bean("SoHo Sneakers"))));
        ViewGroup parent = new ListView(screen);
        // Rows 0 and 1 are built without a convert view, and row 2 reuses row 0's view. The reused
        // view must show the item at position 2, not the one it first held.
        View first = adapter.getView(0, null, parent);
        adapter.getView(1, null, parent);
        View third = adapter.getView(2, first, parent);
        assertEquals("SoHo Sneakers", ((TextView) third.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aResultWithNoDiscountTypeIsListed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The single bean has no discount type, and its row must still be built with its name.
        SearchResultAdapterViewHolder adapter = new SearchResultAdapterViewHolder(screen, R.layout.search_result_list_row,
                new ArrayList<>(Arrays.asList(bean("Liberty Pizza"))));
        View row = adapter.getView(0, null, new ListView(screen));
        assertEquals("Liberty Pizza", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRoundImageLeavesItsCornersClear() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RoundImageView view = new RoundImageView(screen);
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        view.setImageBitmap(logo);
        view.layout(0, 0, 100, 100);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(Color.TRANSPARENT, shown.getPixel(2, 2));
        assertEquals(Color.RED, shown.getPixel(50, 50));
    }
}
