/*
 * Drives the results screen from the home screen's freebies search into one business's detail
 * screen, then that business's coupon screen, and checks the map, Twitter and Facebook actions
 * there. The coupon helper builds on the business helper, and each test starts from one of them.
 * After a click, a test polls a condition with Host.waitFor instead of asserting at once. The
 * Twitter test stores a token in preferences before its click and counts TwitterStub's statuses
 * before and after it. The Facebook tests read the started sign-in intent or the shown dialogs,
 * and signOut clears the static session after every test.
 */
package com.quasatia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.quasatia.bean.SearchResultBean;
import com.quasatia.stubs.TwitterStub;
import com.quasatia.ui.activity.SearchActivity;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.ui.fragment.BusinessDetailFragment;
import com.quasatia.ui.fragment.CouponDetailFragment;
import com.quasatia.ui.fragment.MapFragmentUsingChildFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map, Twitter and Facebook jobs, reached from Hudson Street Cafe's detail and coupon screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndMapTest {

    /** The Facebook SDK keeps its active session, and the context of its token cache, in static fields that outlive a test. */
    @After
    public void signOut() {
        // Closes only a session that exists; closeAndClearTokenInformation also removes the cached
        // token, so the next test's Facebook click starts with no signed-in session.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

    @Test
    public void mapIconOpensTheMapWithTheBusinessMarker() {
        SearchResultAcitivity results = business();
        results.findViewById(R.id.ivSRMap).performClick();
        // Waits until the map fragment is in the content frame, since the click does not swap it
        // in before returning.
        Host.waitFor(() -> current(results) instanceof MapFragmentUsingChildFragment);
        // The container's first child is read as a TextView whose text joins the business name and
        // the user's marker label with a newline.
        TextView map = (TextView) ((ViewGroup) results.findViewById(R.id.flMapContainer)).getChildAt(0);
        assertEquals("Hudson Street Cafe\nYou are here", map.getText().toString());
    }

    @Test
    public void couponTwitterButtonWithStoredTokenPostsTheCoupon() {
        SearchResultAcitivity results = coupon();
        // Both the token and its secret are written under the keys the screen reads, and the test
        // then expects a post rather than a sign-in; commit writes at once, so the click already
        // sees them.
        results.getSharedPreferences("TwitterPreference", Context.MODE_PRIVATE).edit()
                .putString("access_token", "1-stored").putString("access_token_secret", "secret").commit();
        // Counting first keeps the check independent of statuses the stub already holds; the new
        // post is expected at index before.
        int before = TwitterStub.statuses().size();
        results.findViewById(R.id.bCouponTwitter).performClick();
        Host.waitFor(() -> "Tweet sent successfully...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, TwitterStub.statuses().size());
        // The tweet text is built from the coupon's name and discount in the form
        // Name:<name>,\nDiscount:<discount>.
        assertEquals("Name:Latte,\nDiscount:Buy one latte, get one free", TwitterStub.statuses().get(before));
    }

    @Test
    public void couponFacebookButtonOpensTheSignInAndHandsItsResultToTheSession() {
        SearchResultAcitivity results = coupon();
        ShadowActivity shadow = shadowOf(results);
        // Drops activities started on the way to the coupon screen, so the next intent started for
        // a result is the one the Facebook click starts.
        shadow.clearNextStartedActivities();
        results.findViewById(R.id.bCouponFacebook).performClick();
        Host.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals("com.facebook.LoginActivity", login.intent.getComponent().getClassName());

        // receiveResult delivers the cancelled result through the activity's onActivityResult,
        // which must pass it to the active session; the session then records a failed login.
        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
    }

    @Test
    public void couponFacebookButtonWhenSignedInAsksForTheUserAndEndsItsWaitWhenNoneComes() {
        SearchResultAcitivity results = coupon();
        // Signed in earlier: the session is open. Its token is unknown to Facebook, so no user comes back.
        Session.openActiveSessionWithAccessToken(results, AccessToken.createFromExistingAccessToken("token", null, null,
                AccessTokenSource.WEB_VIEW, Arrays.asList("email")), null);
        // The dialog count before the click lets the test pick out the first dialog the click
        // shows, at index shown.
        int shown = ShadowDialog.getShownDialogs().size();
        results.findViewById(R.id.bCouponFacebook).performClick();
        Host.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        Dialog waiting = ShadowDialog.getShownDialogs().get(shown);
        assertTrue(waiting instanceof ProgressDialog);
        // Passes only if the progress dialog is dismissed even though no user comes back from the
        // request.
        Host.waitFor(() -> !waiting.isShowing());
    }

    /** From the home screen's freebies search, taps Hudson Street Cafe's row and waits for its detail screen. */
    private static SearchResultAcitivity business() {
        Host.prepare();
        SearchActivity home = Host.home(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        home.findViewById(R.id.tvFreebies).performClick();
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        SearchResultAcitivity results = Host.next(home, SearchResultAcitivity.class);
        ListView list = (ListView) results.findViewById(R.id.lvNameData);
        // Scans the adapter for the business by name; the loop has no bound, so it relies on that
        // row being present.
        int row = 0;
        while (!((SearchResultBean) list.getAdapter().getItem(row)).getName().equals("Hudson Street Cafe")) {
            row++;
        }
        // A null view is allowed here; the row index is passed as both the position and the id.
        list.performItemClick(null, row, row);
        Host.waitFor(() -> current(results) instanceof BusinessDetailFragment);
        return results;
    }

    /**
     * Taps the coupon area on the business detail screen and waits for the coupon detail fragment,
     * returning the same results activity.
     */
    private static SearchResultAcitivity coupon() {
        SearchResultAcitivity results = business();
        results.findViewById(R.id.rlCouponMain).performClick();
        Host.waitFor(() -> current(results) instanceof CouponDetailFragment);
        return results;
    }

    /**
     * The fragment now in the content frame is how these tests tell which screen is showing.
     */
    private static Fragment current(SearchResultAcitivity results) {
        return results.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
