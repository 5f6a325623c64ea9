/*
 * Walks the results screen as a user would, from a name search on the home screen to the business,
 * coupon, offer, map and site screens. It checks shown texts, dialogs, started intents, the
 * requests BackendStub recorded and local database rows. Each test reaches Host.prepare, through
 * nameSearch or directly, before its first screen. tapFirstRow sets controller and results, and
 * screen, text and click then act on whatever fragment is in content_frame, so they need a
 * tapFirstRow first.
 */
package com.quasatia;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasatia.bean.RedeemCouponHistoryBean;
import com.quasatia.bean.SearchResultBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.parsing.SearchResultParsing;
import com.quasatia.stubs.BackendStub;
import com.quasatia.ui.activity.SearchActivity;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.ui.fragment.BusinessDetailFragment;
import com.quasatia.ui.fragment.CouponDetailFragment;
import com.quasatia.ui.fragment.MapFragmentUsingChildFragment;
import com.quasatia.ui.fragment.OfferDetailFragment;
import com.quasatia.ui.fragment.RedeemCouponHistoryFragment;
import com.quasatia.ui.fragment.SearchResultFragment;
import com.quasatia.ui.fragment.SiteURLFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the business, coupon, offer and mystery screens, as the user reaches them from a search. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    /**
     * Same text as the private NETWORK_ERROR in Utils, which the offline alerts show.
     */
    private static final String NO_NETWORK = "Network is not available. Please check your network connection.";

    /**
     * Set by tapFirstRow or the distances test to the results activity built last.
     */
    private ActivityController<SearchResultAcitivity> controller;
    private SearchResultAcitivity results;

    @Test
    public void rowOpensBusinessWithProfileAndTiles() {
        openBusiness("Hudson");
        assertEquals("Hudson Street Cafe", text(R.id.tvName));
        assertEquals("120 Hudson Street,\nNew York, NY, 10013", text(R.id.tvAddress));
        assertEquals("Mon-Sun 7am-9pm", text(R.id.tvHours));
        assertEquals("http://hudson-cafe.example", text(R.id.tvURL));
        assertEquals("2125550101", text(R.id.tvSRDNumber));
        assertEquals("0.3m", text(R.id.tvDistance));
        assertEquals("Buy one latte, get one free", text(R.id.tvCouponName));
        assertEquals("Free croissant with any coffee", text(R.id.tvOfferName));
        assertEquals("Coffee Card", text(R.id.txtLoyaltyCardName));
    }

    @Test
    public void emailOffersRefuseBadAddressThenSubscribeAndUnsubscribe() {
        openBusiness("Hudson");
        click(R.id.llOptOutEmail);
        // This address is refused before any request: the dialog's tvText shows the error and
        // BackendStub records no subscription.
        submitEmail("ann@example");
        assertEquals("Enter valid Email id", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvText)).getText().toString());
        assertEquals(0, BackendStub.recorded("subscriptions").size());

        submitEmail("ann@example.com");
        // message() reads only the latest alert, so the wait ends once the success alert is the
        // newest one.
        Host.waitFor(() -> message().equals(app().getString(R.string.SubscribeSuccess)));
        JsonObject sent = BackendStub.recorded("subscriptions").get(0).getAsJsonObject();
        assertEquals("1", sent.get("id").getAsString());
        assertEquals("ann@example.com", sent.get("email").getAsString());
        // The subscription is also kept locally, as one row read back through
        // MoseSqliteDataSource.
        assertEquals(1, optEmailRows());

        // Once subscribed, the same tile opens an alert whose positive button unsubscribes.
        click(R.id.llOptOutEmail);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> message().equals(app().getString(R.string.unsubscribeSuccess)));
        // Unsubscribing empties both BackendStub's subscription list and the local rows.
        assertEquals(0, BackendStub.recorded("subscriptions").size());
        assertEquals(0, optEmailRows());

        // An address the backend refuses (it takes no trailing space): its message, and the box left clear.
        click(R.id.llOptOutEmail);
        submitEmail("ann@example.com ");
        Host.waitFor(() -> message().equals("Enter valid Email id"));
        // The box's state is read from the resource its drawable was created from, where
        // checkbox_unselect means unchecked.
        ImageButton optIn = (ImageButton) screen().getView().findViewById(R.id.imgbtnOptIn);
        assertEquals(R.drawable.checkbox_unselect, shadowOf(optIn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void redeemCouponLogsItAndShowsItRedeemedNextTime() {
        openBusiness("Hudson");
        openCoupon();
        assertEquals("Buy one latte, get one free", text(R.id.tvCouponDiscount));
        assertEquals("REDEEM COUPON", text(R.id.btnRedeem));
        click(R.id.btnRedeem);
        // The redeem has succeeded once the latest alert is titled Thank you!, and only then is
        // the recorded request read.
        Host.waitFor(() -> "Thank you!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // device_id equals Host.ANDROID_ID because Host.prepare writes it as the device's Android
        // ID.
        JsonObject sent = BackendStub.recorded("redemptions").get(0).getAsJsonObject();
        assertEquals("1", sent.get("business_id").getAsString());
        assertEquals(101, sent.get("coupon_id").getAsInt());
        assertEquals(Host.ANDROID_ID, sent.get("device_id").getAsString());

        // Back returns to the business screen without a new search, so the hidden button below
        // shows that the redeem was remembered.
        results.onBackPressed();
        Host.waitFor(() -> screen() instanceof BusinessDetailFragment);
        openCoupon();
        assertEquals(View.GONE, screen().getView().findViewById(R.id.btnRedeem).getVisibility());
    }

    @Test
    public void offerTileShowsOfferAndItsLinkOpensTheOfferSite() {
        openBusiness("Hudson");
        click(R.id.rlOfferMain);
        Host.waitFor(() -> screen() instanceof OfferDetailFragment);
        assertEquals("Special Announcement", text(R.id.txtTitle));
        assertEquals("Free croissant with any coffee", text(R.id.tvOfferDiscount));
        assertEquals("Croissant", text(R.id.tvOfferCategoryName));
        assertEquals("coffee, breakfast", text(R.id.tvKeyWords));
        // The link opens SiteURLFragment, and siteUrl reads the URL its WebView loaded last.
        click(R.id.bOfferLink);
        assertEquals("http://hudson-cafe.example/offer", siteUrl());
    }

    @Test
    public void mysteryPrizeWinnerDialogPrizeScreenAndViewMyPrize() {
        // First visit: the winner dialog. The user backs out of it and redeems the business's coupon.
        openBusiness("Liberty");
        // Liberty's first visit opens the winner dialog over the business screen, and cancelling
        // it is how the user backs out.
        assertEquals("MYSTERY WINNER!!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvHeader)).getText().toString());
        ShadowDialog.getLatestDialog().cancel();
        openCoupon();
        click(R.id.btnRedeem);
        Host.waitFor(() -> "Thank you!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        // Later the business runs a new prize (the backend stand-in starts over); the user accepts it.
        openBusiness("Liberty");
        // Accept on the new winner dialog opens the prize on the coupon screen, with
        // rlMysteryWinnre visible and the button relabelled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Host.waitFor(() -> screen() instanceof CouponDetailFragment);
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.rlMysteryWinnre).getVisibility());
        assertEquals("Free Family Pizza", text(R.id.tvMysteryWinnerProductName));
        assertEquals("One family size pizza on the house.", text(R.id.tvMysteryWinnerProductDescription));
        assertEquals("VIEW MY PRIZE", text(R.id.btnRedeem));

        // The user opens the map and comes back, and leaves the app and comes back: still the prize,
        // and VIEW MY PRIZE opens the redeemed coupons, where the prize waits to be redeemed.
        click(R.id.ivCouponMap);
        Host.waitFor(() -> screen() instanceof MapFragmentUsingChildFragment);
        results.onBackPressed();
        Host.waitFor(() -> screen() instanceof CouponDetailFragment);
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.rlMysteryWinnre).getVisibility());
        assertEquals("VIEW MY PRIZE", text(R.id.btnRedeem));
        click(R.id.btnRedeem);
        Host.waitFor(() -> screen() instanceof RedeemCouponHistoryFragment);
        ListView redeemed = (ListView) screen().getView().findViewById(R.id.lvReedemCoupon);
        // Position 1, since this test also redeemed the business's coupon on the first visit.
        assertEquals("Free Family Pizza", ((RedeemCouponHistoryBean) redeemed.getAdapter().getItem(1)).getName());
    }

    @Test
    public void distancesShowWhereDecimalsAreWrittenWithAComma() {
        // The results list is on screen when the device switches to German, which writes 0,5.
        controller = Robolectric.buildActivity(SearchResultAcitivity.class, nameSearch("Liberty")).setup();
        results = controller.get();
        // The locale is switched after setup, so the results list was built first, and only the
        // business and coupon screens opened next run under the German locale.
        Locale.setDefault(Locale.GERMANY);
        ((ListView) results.findViewById(R.id.lvNameData)).performItemClick(null, 0, 0);
        Host.waitFor(() -> screen() instanceof BusinessDetailFragment);
        assertEquals("0.5m", text(R.id.tvDistance));
        // This Liberty search shows the winner dialog, and accepting it leads to the coupon
        // screen, the second place where a distance is shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Host.waitFor(() -> screen() instanceof CouponDetailFragment);
        assertEquals("0.5m", text(R.id.tvCouponDistance));
    }

    @Test
    public void callAndWebFromBusiness() {
        openBusiness("Hudson");
        // The call tile first asks for confirmation; the positive button starts the dial, and idle
        // runs it before the started intent is read.
        click(R.id.llCall);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent dial = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2125550101", dial.getDataString());

        click(R.id.llWeb);
        assertEquals("http://hudson-cafe.example", siteUrl());
    }

    @Test
    public void failuresShowAlerts() {
        // getprofile fails for a row the backend has no profile for: the alert, and no business screen.
        Host.prepare();
        // A results intent built by hand around one parsed row with id 99, so no name search runs.
        ArrayList<SearchResultBean> rows = SearchResultParsing.getSearchResult("{\"status\":true,\"data\":[{\"id\":99,\"name\":\"Closed Shop\"}]}");
        tapFirstRow(new Intent(app(), SearchResultAcitivity.class).putExtra("SearchResultData", rows)
                .putExtra("latitude", Host.LATITUDE).putExtra("longitude", Host.LONGITUDE)
                .putExtra("result", "business").putExtra("data", "Closed").putExtra("catId", 0));
        Host.waitFor(() -> message().equals(app().getString(R.string.server_problem)));
        assertTrue(screen() instanceof SearchResultFragment);

        // A prize won in an answer with no profile: accepting closes the winner dialog, and no prize screen opens.
        Intent search = nameSearch("Liberty");
        // Set after nameSearch, whose Host.prepare runs BackendStub.reset, and before the tap that
        // asks for the profile.
        BackendStub.profileMissing = true;
        tapFirstRow(search);
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept) != null);
        Dialog winner = ShadowDialog.getLatestDialog();
        winner.findViewById(R.id.btnAccept).performClick();
        Host.idle();
        assertFalse(winner.isShowing());
        assertTrue(screen() instanceof SearchResultFragment);

        // A redeem while offline: the network alert, and nothing reaches the backend.
        openBusiness("Hudson");
        openCoupon();
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btnRedeem);
        // Any shown AlertDialog with the network text counts, not only the latest one.
        Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && NO_NETWORK.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        assertEquals(0, BackendStub.recorded("redemptions").size());
    }

    /** Home → a name search → the results screen → tap the first row, as the user does; waits for the business screen. */
    private void openBusiness(String name) {
        tapFirstRow(nameSearch(name));
        Host.waitFor(() -> screen() instanceof BusinessDetailFragment);
    }

    /** Home → a name search; returns the intent of the results screen that the home screen starts. */
    private static Intent nameSearch(String name) {
        // Every call runs Host.prepare, which resets BackendStub and the other host state,
        // including in the middle of a test.
        Host.prepare();
        SearchActivity home = Host.home(new Intent(app(), SearchActivity.class));
        EditText etName = (EditText) home.findViewById(R.id.etName);
        etName.setText(name);
        // IME_ACTION_DONE on the name field starts the search the way the keyboard's done key
        // would.
        etName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A one-slot array lets the lambda hand out the intent; the results activity is not
        // launched here, so callers build it themselves.
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    private void tapFirstRow(Intent resultsIntent) {
        // setup brings the activity to resumed and visible, so the list and its adapter exist
        // before the tap.
        controller = Robolectric.buildActivity(SearchResultAcitivity.class, resultsIntent).setup();
        results = controller.get();
        ListView list = (ListView) results.findViewById(R.id.lvNameData);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // idle runs the work the item click posted, and callers still wait for the screen they
        // expect.
        Host.idle();
    }

    private void openCoupon() {
        click(R.id.rlCouponMain);
        Host.waitFor(() -> screen() instanceof CouponDetailFragment);
    }

    private static void submitEmail(String email) {
        // The latest dialog must be the email dialog the tile opened, since its etEmailId and
        // bSubmit are used directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etEmailId)).setText(email);
        dialog.findViewById(R.id.bSubmit).performClick();
        Host.idle();
    }

    private String siteUrl() {
        Host.waitFor(() -> screen() instanceof SiteURLFragment);
        // Robolectric's shadow gives the URL last passed to the WebView, without any page load.
        return shadowOf((WebView) screen().getView().findViewById(R.id.wvSite)).getLastLoadedUrl();
    }

    private static int optEmailRows() {
        // A data source of its own, opened and closed around the one read.
        MoseSqliteDataSource db = new MoseSqliteDataSource(app());
        db.open();
        int rows = db.fetchOptOutEmaiItem().size();
        db.close();
        return rows;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string, not null, when no alert has been shown yet, so waits can call
        // equals on it.
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    private void click(int id) {
        // Clicks go to views of the current screen fragment, and idle then runs what the click
        // posted to the main thread.
        screen().getView().findViewById(id).performClick();
        Host.idle();
    }

    private Fragment screen() {
        // The fragment now in content_frame, which is the screen the user sees; null before any
        // fragment is added there.
        return results.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }
}
