/*
 * Checks the results screen's side menu and the screens it opens: redeemed-coupon history, email
 * opt-out, the contact-us tabs, the privacy policy and leaving with the back icon. Each test
 * reaches the results screen by tapping the first home category, then calls open, which taps the
 * right-hand icon and a menu entry, asserts the menu shows and then hides, and returns the
 * fragment in the content frame. Rows are written through MoseSqliteDataSource before the screen
 * opens, so its list loads them, and are read back afterwards to confirm what the screen changed.
 * The CMS failure test swaps RetrofitInterface's static retrofit field for one pointing at a
 * closed port and puts the old one back in a finally block.
 */
package com.quasatia;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quasatia.bean.OptOutEmailBean;
import com.quasatia.bean.RedeemCouponHistoryBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.ui.activity.SearchActivity;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.ui.fragment.ContactUsFragment;
import com.quasatia.ui.fragment.OptOutEmailOfferFragment;
import com.quasatia.ui.fragment.PrivacyPolicyFragment;
import com.quasatia.ui.fragment.RedeemCouponHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    /** From the home screen, a category tap opens the results screen. */
    private SearchResultAcitivity results() {
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        SearchActivity home = Host.home(new Intent(app, SearchActivity.class));
        GridView grid = (GridView) home.findViewById(R.id.gvCategory);
        // The first category is tapped only to get to the results screen; none of these tests
        // depend on which category it is.
        grid.performItemClick(null, 0, 0);
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Robolectric records started activities without launching them, so the intent is built
        // into an activity here; setup takes it through create, start and resume.
        SearchResultAcitivity results = Robolectric.buildActivity(SearchResultAcitivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Host.idle();
        return results;
    }

    private static View content(SearchResultAcitivity results, int id) {
        // Scopes the lookup to the content frame, where the screens opened from the menu are
        // placed.
        return results.findViewById(R.id.content_frame).findViewById(id);
    }

    /** The right-hand icon opens the side menu; the entry opens its screen and closes the menu. */
    private static Fragment open(SearchResultAcitivity results, int entry) {
        content(results, R.id.imgRight).performClick();
        assertTrue(results.findViewById(R.id.menu_frame_two).isShown());
        results.findViewById(entry).performClick();
        Host.idle();
        assertFalse(results.findViewById(R.id.menu_frame_two).isShown());
        return results.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static MoseSqliteDataSource db() {
        // Each call opens a new connection that the caller must close.
        MoseSqliteDataSource db = new MoseSqliteDataSource(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }

    /** The page the WebView shows: loadData takes its text as a URL's, so a '#' ends it and %xx is decoded. */
    private static String loaded(View webView) {
        ShadowWebView web = shadowOf((WebView) webView);
        // Waits until either load method has been called at least once, then reads whichever one
        // was used.
        Host.waitFor(() -> web.getLastLoadData() != null || web.getLastLoadDataWithBaseURL() != null);
        // Text from loadDataWithBaseURL is kept as given; text from plain loadData is cut at the
        // first '#' and decoded, so "a%20b#x" becomes "a b".
        return web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                : Uri.decode(web.getLastLoadData().data.split("#")[0]);
    }

    @Test
    public void rightIconOpensSideMenuWhoseEntryOpensItsScreen() {
        SearchResultAcitivity results = results();
        assertFalse(results.findViewById(R.id.menu_frame_two).isShown());
        Fragment screen = open(results, R.id.tvMenuRedeemedCoupons);
        assertTrue(screen instanceof RedeemCouponHistoryFragment);
        assertEquals("Coupons", ((TextView) content(results, R.id.txtTitle)).getText().toString());
    }

    @Test
    public void redeemedCouponsListsStoredRowsAndRedeemsOne() {
        MoseSqliteDataSource db = db();
        // As the mystery prize dialog stores a prize (not yet redeemed) and the coupon screen a redeemed coupon.
        db.addRedeemCouponHistoryItem(row(2, "Mystery slice", "false", "%"));
        // The test expects rows in insertion order: the prize at position 0, the redeemed coupon
        // at 1.
        db.addRedeemCouponHistoryItem(row(1, "Free coffee", "true", "freebies"));
        db.close();
        SearchResultAcitivity results = results();
        open(results, R.id.tvMenuRedeemedCoupons);

        ListView list = (ListView) content(results, R.id.lvReedemCoupon);
        assertEquals(2, list.getAdapter().getCount());
        // getChildAt works because setup has laid the list out with both rows showing, so child
        // indexes match adapter positions.
        View prize = list.getChildAt(0);
        View coupon = list.getChildAt(1);
        assertEquals("Mystery slice", ((TextView) prize.findViewById(R.id.tvReddeemName)).getText().toString());
        // A discount type of freebies is shown as the button text Free.
        assertEquals("Free", ((Button) coupon.findViewById(R.id.ivRedeemOffer)).getText().toString());
        // An already redeemed row shows its redeemed label and hides its redeem button; the prize
        // row starts the other way round.
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.tvRedeemed).getVisibility());
        assertEquals(View.GONE, coupon.findViewById(R.id.btnRedeemHistory).getVisibility());

        // Redeeming the prize must update four things, checked in turn: the alert, the row's
        // views, the adapter's bean and the stored row.
        prize.findViewById(R.id.btnRedeemHistory).performClick();
        Host.idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Coupon Redeemed successfully", shadowOf(alert).getMessage().toString());
        assertEquals(View.VISIBLE, prize.findViewById(R.id.tvRedeemed).getVisibility());
        assertEquals(View.GONE, prize.findViewById(R.id.btnRedeemHistory).getVisibility());
        assertEquals("true", ((RedeemCouponHistoryBean) list.getAdapter().getItem(0)).getRedeem_coupon());
        // A new connection reads the table to prove the redeem was written to the database, not
        // only to the adapter's bean.
        db = db();
        List<RedeemCouponHistoryBean> stored = db.fetchRedeemCouponHistory();
        db.close();
        assertEquals("true", stored.get(0).getRedeem_coupon());
    }

    @Test
    public void redeemedCouponWithNoDiscountTypeIsListed() {
        MoseSqliteDataSource db = db();
        // A null discount type must still give a listed row, with an empty offer button text.
        db.addRedeemCouponHistoryItem(row(1, "Free coffee", "true", null));
        db.close();
        SearchResultAcitivity results = results();
        open(results, R.id.tvMenuRedeemedCoupons);

        View coupon = ((ListView) content(results, R.id.lvReedemCoupon)).getChildAt(0);
        assertEquals("Free coffee", ((TextView) coupon.findViewById(R.id.tvReddeemName)).getText().toString());
        assertEquals("", ((Button) coupon.findViewById(R.id.ivRedeemOffer)).getText().toString());
    }

    /**
     * Builds one history row; the address fields and a counter of 1 are fixed since no test checks
     * them.
     */
    private static RedeemCouponHistoryBean row(int businessId, String name, String redeemed, String discountType) {
        RedeemCouponHistoryBean bean = new RedeemCouponHistoryBean();
        bean.setProduct_id(businessId);
        bean.setName(name);
        bean.setAddress("12 Main St");
        bean.setCity("New York");
        bean.setState("NY");
        bean.setZip("10013");
        bean.setCounter(1);
        bean.setRedeem_coupon(redeemed);
        bean.setOffer_discount_type(discountType);
        return bean;
    }

    /**
     * Stores one email subscription for the given business; every subscription uses the same
     * address.
     */
    private static void subscribe(int businessId, String name) {
        OptOutEmailBean bean = new OptOutEmailBean();
        bean.setProduct_id(businessId);
        bean.setProduct_name(name);
        bean.setEmailId("ann@example.com");
        MoseSqliteDataSource db = db();
        db.addOptOutEmailItem(bean);
        db.close();
    }

    @Test
    public void emailOptOutRemovesConfirmedSubscription() {
        subscribe(1, "Hudson Street Cafe");
        subscribe(2, "Liberty Pizza");
        SearchResultAcitivity results = results();
        open(results, R.id.tvMenuEmailOptOut);

        ListView list = (ListView) content(results, R.id.lvOptOut);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Hudson Street Cafe", ((TextView) first.findViewById(R.id.txtBusinessName)).getText().toString());
        // Tapping a row shows a confirm dialog; its yes button removes that business.
        first.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnYes).performClick();
        Host.idle();

        // After the yes tap the dialog is closed, a toast confirms, and only the chosen business
        // leaves the adapter.
        assertFalse(confirm.isShowing());
        assertEquals("You are opt-out from email..!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Liberty Pizza", ((OptOutEmailBean) list.getAdapter().getItem(0)).getProduct_name());
        MoseSqliteDataSource db = db();
        // The stored rows are read before deleteOptOutEmail empties the table, which the following
        // size check proves.
        List<OptOutEmailBean> stored = db.fetchOptOutEmaiItem();
        db.deleteOptOutEmail();
        assertEquals(0, db.fetchOptOutEmaiItem().size());
        db.close();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getProduct_id());
    }

    @Test
    public void emptyOptOutListShowsNoDataText() {
        subscribe(1, "Hudson Street Cafe");
        SearchResultAcitivity results = results();
        open(results, R.id.tvMenuEmailOptOut);
        ((ListView) content(results, R.id.lvOptOut)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Host.idle();
        // Removing the last row switches the screen to its no-data text.
        assertTrue(content(results, R.id.tvNoData).isShown());

        // Reopening reloads from the now-empty table and must show the same state: list gone, text
        // shown.
        open(results, R.id.tvMenuEmailOptOut);
        assertEquals(View.GONE, content(results, R.id.lvOptOut).getVisibility());
        assertTrue(content(results, R.id.tvNoData).isShown());
    }

    @Test
    public void contactUsShowsTheThreeCmsPagesUnderTheirTabs() {
        SearchResultAcitivity results = results();
        assertTrue(open(results, R.id.tvMenuAbout) instanceof ContactUsFragment);
        View web = content(results, R.id.wvData);
        // The About page loads first; entities such as &#8211; stay unescaped in the loaded text,
        // so the check matches raw HTML.
        assertTrue(loaded(web).contains("near you &#8211; all in one app."));
        assertEquals("About Us", ((Button) content(results, R.id.btnAboutUs)).getText().toString());
        assertEquals("Terms & Conditions", ((Button) content(results, R.id.btnTerms)).getText().toString());
        assertEquals("Contact Us", ((Button) content(results, R.id.btnContactUs)).getText().toString());

        // Each tab button loads its own page into the same WebView, so loaded reads whatever that
        // button loaded.
        content(results, R.id.btnContactUs).performClick();
        assertTrue(loaded(web).contains("support@quasatia.example"));
        content(results, R.id.btnTerms).performClick();
        assertTrue(loaded(web).contains("subject to availability"));
        content(results, R.id.btnAboutUs).performClick();
        assertTrue(loaded(web).contains("&#8211; all in one app."));
    }

    @Test
    public void privacyPolicyShowsItsCmsPage() {
        SearchResultAcitivity results = results();
        assertTrue(open(results, R.id.tvMenuPrivacyPolicy) instanceof PrivacyPolicyFragment);
        assertTrue(loaded(content(results, R.id.wvPolicy)).contains("we don&#8217;t sell them."));
    }

    @Test
    public void backFromMenuScreenLeavesResults() {
        SearchResultAcitivity results = results();
        open(results, R.id.tvMenuAbout);
        // Lets the About page load before the next menu entry is opened.
        loaded(content(results, R.id.wvData));
        open(results, R.id.tvMenuEmailOptOut);
        // The left icon on a menu screen finishes the results activity.
        content(results, R.id.imgLeft).performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void cmsCallFailingShowsTheAlert() throws Exception {
        SearchResultAcitivity results = results();
        // The current static instance is kept so the finally block can put it back whether or not
        // the checks pass.
        Field field = RetrofitInterface.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Object backend = field.get(null);
        // Nothing listens on loopback port 1: the calls fail to connect.
        field.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:1/service/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            for (int entry : new int[] {R.id.tvMenuAbout, R.id.tvMenuPrivacyPolicy}) {
                // Keeping the latest alert lets the wait tell a new alert from an old one;
                // ProgressDialog extends AlertDialog, so progress dialogs are skipped and the wait
                // ends on the error alert.
                AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
                open(results, entry);
                Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
                // The error alert's message must include the unreachable address, so the
                // connection error reaches the user.
                assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("127.0.0.1"));
            }
        } finally {
            field.set(null, backend);
        }
    }
}
