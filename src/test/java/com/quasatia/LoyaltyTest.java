/*
 * Tests the loyalty-card screens inside SearchResultAcitivity under Robolectric, reaching them as
 * a user would. A name search is sent through RetrofitInterface, its parsed reply starts the
 * results activity, the first row opens the business detail, and the loyalty tile and "view card"
 * button lead to the stamp grid. Helpers tap stamps and submit codes in the verification dialog,
 * then wait for the toast or alert that the reply produces. A MoseSqliteDataSource opened on the
 * same activity reads back what the screens stored. Every navigation step waits until top(), the
 * fragment in content_frame, changes type.
 */
package com.quasatia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.ProfileParsing;
import com.quasatia.parsing.SearchResultParsing;
import com.quasatia.stubs.BackendStub;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.ui.fragment.BusinessDetailFragment;
import com.quasatia.ui.fragment.LoyaltyCardFragment;
import com.quasatia.ui.fragment.LoyaltyCardHistoryFragment;
import com.quasatia.ui.fragment.LoyaltyCardInitialFragment;
import com.quasatia.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loyalty cards (robolectric.properties sets the phone-sized screen that the stamp grid needs). */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    @Test
    public void tileOpensTheCardAndViewCardItsStamps() throws Exception {
        SearchResultAcitivity a = hudsonCafe();
        a.findViewById(R.id.rlLoyaltyCard).performClick();
        Host.waitFor(() -> top(a) instanceof LoyaltyCardInitialFragment);
        View card = top(a).getView();
        // The initial card screen shows the card name, its expiry line and the business details
        // before any stamp is used.
        assertEquals("Coffee Card", text(card, R.id.tvCoupon));
        assertEquals("Expires on Dec 31, 2030", text(card, R.id.txtExpiryDate));
        assertEquals("Hudson Street Cafe", text(card, R.id.tvCouponCategoryName));
        assertEquals("120 Hudson Street,\nNew York, NY, 10013", text(card, R.id.tvCouponAddress));
        assertEquals("2125550101", text(card, R.id.tvCouponContactNumber));

        // "View card" replaces the initial fragment with the stamp grid: six stamps, three per
        // row. The last tile, at adapter position 5, is labelled "6", so tile labels count from
        // one. No thank-you overlay is shown yet.
        card.findViewById(R.id.btnViewCardClick).performClick();
        Host.waitFor(() -> top(a) instanceof LoyaltyCardFragment);
        RecyclerView grid = grid(a);
        assertEquals("Coffee Card", text(top(a).getView(), R.id.tvCoupon));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("6", text(tile(a, 5), R.id.txtUseLabel));
        assertEquals(View.GONE, tile(a, 5).findViewById(R.id.relContainerThanksScreen).getVisibility());
    }

    @Test
    public void aStampTakesTheRightCodeOnly() throws Exception {
        SearchResultAcitivity a = stamps();
        MoseSqliteDataSource store = store(a);

        // A wrong code is answered with an alert rather than a toast. Neither the tile's overlay
        // nor the store changes, and getLoyaltyCardList gives null, not an empty list, while no
        // card is stored.
        Object reply = stamp(a, 0, "9999");
        assertEquals("Invalid verification code", shadowOf((AlertDialog) reply).getMessage().toString());
        assertEquals(View.GONE, tile(a, 0).findViewById(R.id.relContainerThanksScreen).getVisibility());
        assertNull(store.getLoyaltyCardList());

        // The right code is answered with a toast. The card is then stored with its name and
        // expiry date, and one used-stamp row at position 0 is stored under card id 301. The
        // overlay's date line is compared with Utils.getDate at the current time.
        assertEquals("Thank you ! You have successfully used one card", stamp(a, 0, "1234"));
        assertEquals(View.VISIBLE, tile(a, 0).findViewById(R.id.relContainerThanksScreen).getVisibility());
        assertEquals("Thank you!\n" + Utils.getDate(System.currentTimeMillis()), text(tile(a, 0), R.id.txtDate));
        assertEquals("Coffee Card", store.getLoyaltyCardList().get(0).getCardName());
        assertEquals("2030-12-31", store.getLoyaltyCardList().get(0).getExpiryDate());
        assertEquals(1, store.getLoyaltyCardDateList(301).size());
        assertEquals(0, store.getLoyaltyCardDateList(301).get(0).getPos());
    }

    @Test
    public void withEveryStampUsedRedeemClaimsTheFreeItem() throws Exception {
        SearchResultAcitivity a = stamps();
        // Stamps 0 to 4 are used in order, each with the right code. The sixth use completes the
        // card and is answered with a "Congratulations" alert instead of a toast.
        for (int i = 0; i < 5; i++) {
            stamp(a, i, "1234");
        }
        AlertDialog done = (AlertDialog) stamp(a, 5, "1234");
        assertEquals("Congratulations !!!", shadowOf(done).getTitle().toString());

        // Redeem opens the same verification dialog, so submit is reused for it. A right code
        // removes the stored card and its stamp rows, and tile 0's overlay is hidden again.
        top(a).getView().findViewById(R.id.btnRedeem).performClick();
        AlertDialog thanks = (AlertDialog) submit(a, "1234");
        assertEquals("Thank you!", shadowOf(thanks).getTitle().toString());
        assertNull(store(a).getLoyaltyCardList());
        assertEquals(0, store(a).getLoyaltyCardDateList(301).size());
        assertEquals(View.GONE, tile(a, 0).findViewById(R.id.relContainerThanksScreen).getVisibility());
    }

    @Test
    public void historyListsTheStoredCardsAndOpensAnActiveOne() throws Exception {
        SearchResultAcitivity a = stamps();
        stamp(a, 0, "1234");
        // Only the id and profile id are set on this second card. The name, the stamp count of 9
        // and the "Expired" status that the history shows for it are not set here.
        ClsLoyaltyCard bread = new ClsLoyaltyCard();
        bread.setId("302");
        bread.setProfileId("3");
        store(a).insert(bread);

        RecyclerView list = history(a);
        // History rows are bound after the list appears, so the wait needs both an adapter and two
        // laid-out children.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View coffee = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Coffee Card", text(coffee, R.id.tvReddeemName));
        // "1 item out of 6" counts the one stamp used above against the card's six stamps.
        assertEquals("You have purchase 1 item out of 6.", text(coffee, R.id.tvRedeemText));
        assertEquals("Active", text(coffee, R.id.tvRedeemed));
        View expired = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bread Club", text(expired, R.id.tvReddeemName));
        assertEquals("You have purchase 0 item out of 9.", text(expired, R.id.tvRedeemText));
        assertEquals("Expired", text(expired, R.id.tvRedeemed));

        // Tapping the expired row leaves the history fragment on top. Tapping the active row opens
        // that card's initial screen with its business details.
        expired.performClick();
        Host.idle();
        assertTrue(top(a) instanceof LoyaltyCardHistoryFragment);
        coffee.performClick();
        Host.waitFor(() -> top(a) instanceof LoyaltyCardInitialFragment);
        assertEquals("Coffee Card", text(top(a).getView(), R.id.tvCoupon));
        assertEquals("Hudson Street Cafe", text(top(a).getView(), R.id.tvCouponCategoryName));
    }

    @Test
    public void historyRowTappedWhileTheListIsUpdatedIsIgnored() throws Exception {
        SearchResultAcitivity a = stamps();
        stamp(a, 0, "1234");
        RecyclerView list = history(a);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View coffee = list.getChildAt(0);
        // notifyDataSetChanged leaves the bound holders without a known adapter position until the
        // next layout pass. The tap on the old row view therefore lands while the list is being
        // updated, and it must not navigate away from the history.
        list.getAdapter().notifyDataSetChanged();
        coffee.performClick();
        assertTrue(top(a) instanceof LoyaltyCardHistoryFragment);
    }

    @Test
    public void historyOpensBothCardsOfOneBusinessWithTheStoredProfile() throws Exception {
        SearchResultAcitivity a = stamps();
        stamp(a, 0, "1234");
        // The business has since issued a second card, 304, which the user holds too.
        Field db = BackendStub.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray businesses = ((JsonObject) db.get(null)).getAsJsonArray("businesses");
        JsonObject again = businesses.get(0).getAsJsonObject().deepCopy();
        again.getAsJsonObject("loyaltycard").addProperty("id", "304");
        businesses.add(again);
        // The stored card for 301 is inserted again under id 304, so two stored cards share one
        // profile id.
        ClsLoyaltyCard second = store(a).getLoyaltyCardList().get(0);
        second.setId("304");
        store(a).insert(second);

        RecyclerView list = history(a);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Position 1 is the second stored card. Its initial screen must still show the business
        // contact number.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.waitFor(() -> top(a) instanceof LoyaltyCardInitialFragment);
        assertEquals("2125550101", text(top(a).getView(), R.id.tvCouponContactNumber));
    }

    @Test
    public void leavingTheCardScreenClosesItsDatabase() throws Exception {
        SearchResultAcitivity a = hudsonCafe();
        // The snapshot taken before the tap is removed from the later list, leaving only the
        // databases opened by the card screen. At least one must have been opened.
        List<SQLiteDatabase> before = openDatabases();
        a.findViewById(R.id.rlLoyaltyCard).performClick();
        Host.waitFor(() -> top(a) instanceof LoyaltyCardInitialFragment);
        List<SQLiteDatabase> opened = openDatabases();
        opened.removeAll(before);
        assertFalse(opened.isEmpty());
        // imgLeft returns to the business detail. Every handle the card screen opened must be
        // closed by then.
        top(a).getView().findViewById(R.id.imgLeft).performClick();
        Host.waitFor(() -> top(a) instanceof BusinessDetailFragment);
        for (SQLiteDatabase db : opened) {
            assertFalse(db.isOpen());
        }
    }

    @Test
    public void historyWithNoStoredCardShowsNoDataAndAsksNothing() throws Exception {
        SearchResultAcitivity a = hudsonCafe();
        // The latest dialog is kept so that assertSame proves the history opened no dialog at all.
        // With nothing stored, the history shows tvNoData and never sets an adapter. The parser
        // gives null, not an empty list, for a reply that has a status but no cards.
        Dialog before = ShadowDialog.getLatestDialog();
        RecyclerView list = history(a);
        assertEquals(View.VISIBLE, top(a).getView().findViewById(R.id.tvNoData).getVisibility());
        assertNull(list.getAdapter());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(ProfileParsing.getLoyaltyCardList("{\"status\":true}"));
    }

    @Test
    public void onlyTheNextStampCanBeTappedAndTheFreeItemOnlyAfterAll() throws Exception {
        SearchResultAcitivity a = stamps();
        Dialog before = ShadowDialog.getLatestDialog();
        // Before any stamp is used, tile 1 is out of turn and redeem is not yet allowed, so
        // neither tap opens a dialog.
        tile(a, 1).performClick();
        top(a).getView().findViewById(R.id.btnRedeem).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        // After stamp 0 is used, tapping the used tile 0, the out-of-turn tile 2 or redeem still
        // opens nothing. Only tile 1, the next unused stamp, opens the code dialog with its
        // etEmailId field.
        stamp(a, 0, "1234");
        before = ShadowDialog.getLatestDialog();
        tile(a, 0).performClick();
        tile(a, 2).performClick();
        top(a).getView().findViewById(R.id.btnRedeem).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        tile(a, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.etEmailId));
    }

    /** Taps stamp pos and enters the code; gives the toast text or the alert the reply brought. */
    private static Object stamp(SearchResultAcitivity a, int pos, String code) {
        // tile() idles first, so the grid's holder at pos exists before it is tapped.
        tile(a, pos).performClick();
        return submit(a, code);
    }

    /** Enters the code in the open verification dialog and waits for the reply's toast or alert. */
    private static Object submit(SearchResultAcitivity a, String code) {
        // The dialog opened by the tile or redeem tap is the latest one. Its code field uses the
        // id etEmailId.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etEmailId)).setText(code);
        // The toast count and the latest alert are saved before submitting, so the wait below
        // reacts only to a reply that arrives afterwards. ProgressDialog extends AlertDialog, so
        // it is excluded; otherwise a progress dialog shown while the request runs would count as
        // the reply.
        int toasts = ShadowToast.shownToastCount();
        Dialog alert = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.bSubmit).performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowAlertDialog.getLatestAlertDialog() != alert
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The verification dialog must already be dismissed when the reply has arrived.
        assertFalse(d.isShowing());
        // When both a toast and an alert appeared, the toast text is returned.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the loyalty history from the side menu; gives its list. */
    private static RecyclerView history(SearchResultAcitivity a) {
        // imgRight on the current fragment opens the second side menu. It must be shown before its
        // loyalty entry can be tapped.
        top(a).getView().findViewById(R.id.imgRight).performClick();
        assertTrue(a.findViewById(R.id.menu_frame_two).isShown());
        a.findViewById(R.id.tvMenuLoyaltyCards).performClick();
        Host.waitFor(() -> top(a) instanceof LoyaltyCardHistoryFragment);
        return (RecyclerView) top(a).getView().findViewById(R.id.recyclerView);
    }

    private static MoseSqliteDataSource store(SearchResultAcitivity a) {
        // A data source is opened on the same activity the screens use, so the test reads what
        // they wrote.
        MoseSqliteDataSource store = new MoseSqliteDataSource(a);
        store.open();
        return store;
    }

    /** The databases that are open and not yet closed. */
    private static List<SQLiteDatabase> openDatabases() {
        // getActiveDatabases is a private static method of SQLiteDatabase, so ReflectionHelpers
        // calls it.
        return ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
    }

    private static RecyclerView grid(SearchResultAcitivity a) {
        // The stamp grid and the history list both use the id recyclerView. This looks it up in
        // whichever fragment is on top.
        return (RecyclerView) top(a).getView().findViewById(R.id.recyclerView);
    }

    private static View tile(SearchResultAcitivity a, int pos) {
        // Idling runs pending layout first. findViewHolderForAdapterPosition gives null for a
        // position that is not laid out, which would make .itemView throw.
        Host.idle();
        return grid(a).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Fragment top(SearchResultAcitivity a) {
        // Tests follow navigation by checking the type of the fragment that content_frame holds.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Business 1's stamp grid: its loyalty tile, then "view card". */
    private static SearchResultAcitivity stamps() throws Exception {
        SearchResultAcitivity a = hudsonCafe();
        a.findViewById(R.id.rlLoyaltyCard).performClick();
        Host.waitFor(() -> top(a) instanceof LoyaltyCardInitialFragment);
        // The grid is reached only through the initial card screen's "view card" button.
        top(a).getView().findViewById(R.id.btnViewCardClick).performClick();
        Host.waitFor(() -> top(a) instanceof LoyaltyCardFragment);
        return a;
    }

    /** Business 1's screen as the user reaches it: the results of a name search, then its row. */
    private static SearchResultAcitivity hudsonCafe() throws Exception {
        Host.prepare();
        // The query asks for page 0 of a business-name search for "Hudson" at Host's fixed
        // coordinates. execute() runs it synchronously, and the body is parsed into the extra that
        // the activity reads.
        HashMap<String, Object> q = new HashMap<>();
        q.put("pageno", "0");
        q.put("type", "business");
        q.put("title", "Hudson");
        q.put("latitude", Host.LATITUDE);
        q.put("longitude", Host.LONGITUDE);
        String body = RetrofitInterface.getRestApiMethods().getSearchResults(q).execute().body().string();
        // The extras repeat what a real search passes on: the parsed results, the coordinates, the
        // result type "business", the searched text and category 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultAcitivity.class)
                .putExtra("SearchResultData", SearchResultParsing.getSearchResult(body))
                .putExtra("latitude", Host.LATITUDE).putExtra("longitude", Host.LONGITUDE)
                .putExtra("result", "business").putExtra("data", "Hudson").putExtra("catId", 0);
        SearchResultAcitivity a = Robolectric.buildActivity(SearchResultAcitivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lvNameData);
        // Clicking the first visible row opens that business's detail fragment.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.waitFor(() -> top(a) instanceof BusinessDetailFragment);
        return a;
    }
}
