/*
 * Drives the app's paged lists under Robolectric against a server held by the Backend rule. Each
 * test seeds data through backend.call and signs in, then builds a screen with
 * Robolectric.buildActivity. It triggers SmartRefreshLayout's autoRefresh or autoLoadMore and
 * waits with Views.waitFor for row counts, toasts or an idle layout. Failures come from
 * backend.network(false), a stopped server, a blank saved token, or a null active network that the
 * place-search stub checks. settle advances the paused main looper so refresh animations end, and
 * settled adds a check that the layout is back to RefreshState.None.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valsarex.land.MainActivity;
import com.valsarex.land.ui.activity.CollectionActivity;
import com.valsarex.land.ui.activity.FansAndFocusActivity;
import com.valsarex.land.ui.activity.OrderActivity;
import com.valsarex.land.ui.activity.OtherHomeActivity;
import com.valsarex.land.ui.activity.ReceivedFocusActivtiy;
import com.valsarex.land.ui.activity.ReceivedGiveActivtiy;
import com.valsarex.land.ui.activity.ReceivedLikeActivtiy;
import com.valsarex.land.ui.activity.SearchUserActivity;
import com.valsarex.land.ui.fragment.FansFragment;
import com.valsarex.land.ui.fragment.FocusFragment;
import com.valsarex.land.ui.fragment.StatusFragment;
import com.valsarex.land.ui.activity.UserLandHistoryActivity;
import com.valsarex.land.ui.activity.UserLandsActivity;

import app.constants.AppConstants;
import app.message.ui.MessageFragment2;
import app.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SmartRefreshLayout's pull-to-refresh and load-more on a paged list, and an EventBus event between two screens. */
@RunWith(RobolectricTestRunner.class)
public class RefreshAndEventsTest {

    /**
     * Used by the tests: signIn chooses the user the screens load for, call seeds data through the
     * server's API, and network toggles whether requests reach it.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void orderListLoadMoreAppendsPageTwoAndPullToRefreshReloadsPageOne() throws Exception {
        String token = backend.signIn(Backend.NEWCOMER).get("token").getAsString();
        // Eleven orders are one more than a page of ten, so page 2 holds exactly one row.
        for (int i = 0; i < 11; i++) {
            placeAndCancelOrder(token, 26.0800);
        }
        // setup() runs create, start and resume, which starts the first page load; the controller
        // is kept for the pause and resume below.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = controller.get();
        Views.waitFor(() -> orders.adapter.getCount() == 10);

        orders.refreshLayout.autoLoadMore();
        // 11 = 10 from page 1 plus the single order on page 2.
        Views.waitFor(() -> orders.adapter.getCount() == 11);
        // Lets the footer's animation finish so the layout is idle before the next autoRefresh.
        settle();

        // A twelfth order, placed after the list was loaded: it must come first after the refresh,
        // which shows page 1 was fetched again rather than kept.
        String newest = placeAndCancelOrder(token, 26.0900);
        orders.refreshLayout.autoRefresh();
        Views.waitFor(() -> orders.adapter.getCount() == 10);
        assertEquals(newest, orders.adapter.getItem(0).goodsName);
        settle();

        orders.refreshLayout.autoLoadMore();
        // 12 = 10 + 2: after the refresh, load-more asks for page 2 again, which now holds the two
        // oldest orders.
        Views.waitFor(() -> orders.adapter.getCount() == 12);
        settle();

        // Coming back to the list (from an order's pay screen) shows page 1 again, not page 2 appended twice.
        controller.pause().resume();
        // Back to 10 from 12: resuming reloads page 1 only.
        Views.waitFor(() -> orders.adapter.getCount() == 10);
        settle();
        // A load-more that fails (no network) leaves page 2 to the next one.
        backend.network(false);
        // Cleared so the wait below passes only on a toast raised by this failed load-more.
        ShadowToast.reset();
        orders.refreshLayout.autoLoadMore();
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        settle();
        // The network comes back only after settling, so the footer has already let go of the
        // failed request.
        backend.network(true);
        orders.refreshLayout.autoLoadMore();
        // 12 means page 2 was asked for again; had the failed call counted as page 2, this one
        // would fetch an empty page 3 and the count would stay 10.
        Views.waitFor(() -> orders.adapter.getCount() == 12);
    }

    /**
     * Signs in as the newcomer and runs the given number of rounds of user/focusUser then
     * user/unfucusUser on user 1, ending not following; the tests use the rounds to give 星海 more
     * than a page of notices.
     */
    private void newcomerFollowsAndLetsGo(int times) throws Exception {
        String newcomer = backend.signIn(Backend.NEWCOMER).get("token").getAsString();
        for (int i = 0; i < times; i++) {
            backend.call("user/focusUser", "{\"userId\":1}", newcomer);
            backend.call("user/unfucusUser", "{\"userId\":1}", newcomer);
        }
    }

    @Test
    public void messagesTabShowsEachMessageOnceWhenItComesBackAfterALoadMore() throws Exception {
        // The newcomer follows 星海 and lets go again and again: more than a page of messages.
        newcomerFollowsAndLetsGo(11);
        // Signing in as 星海 after seeding makes the screens below load that user's messages.
        backend.signIn(Backend.XINGHAI);
        // The fragmentClass extra opens MainActivity on the messages tab, which is then picked out
        // of its fragments.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragmentClass", MessageFragment2.class)).setup();
        MessageFragment2 messages = (MessageFragment2) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof MessageFragment2).findFirst().get();
        RecyclerView rows = messages.getView().findViewById(R.id.rv_msg_list);
        SmartRefreshLayout refresh = messages.getView().findViewById(R.id.rl_msg_refresh);
        // Ten rows on the first load; 11 rounds of seeding leave more than that for page 2.
        Views.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        refresh.autoLoadMore();
        // Greater than 10 rather than an exact count: the test only needs page 2 to have arrived.
        Views.waitFor(() -> rows.getAdapter().getItemCount() > 10);
        settle();

        // Coming back to the tab shows page 1 again, not page 2 appended twice.
        controller.pause().resume();
        Views.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        settle();
        // Checked again after settling, so a late second append of page 2 would still fail here.
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void rankingPullToRefreshLetsGoWhenTheServerCannotBeReached() throws Exception {
        backend.signIn(Backend.XINGHAI);
        // The outer RankingFragment in app.land.ui holds the list as a child fragment of the same
        // simple name in app.message.ui, hence the fully qualified names.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("fragmentClass", app.land.ui.RankingFragment.class)).setup().get();
        Fragment ranking = main.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof app.land.ui.RankingFragment).findFirst().get();
        app.message.ui.RankingFragment list = (app.message.ui.RankingFragment) ranking.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof app.message.ui.RankingFragment).findFirst().get();
        // Waits for the first rows so the refresh below is a reload, not the first load.
        Views.waitFor(() -> list.rankingAdapter.getCount() > 0);
        SmartRefreshLayout refresh = list.getView().findViewById(R.id.rl_frinds_refresh);
        backend.network(false);
        refresh.autoRefresh();
        // Passes only if the header returns to RefreshState.None after the failed request; a
        // refresh left running keeps this wait from passing.
        Views.waitFor(() -> settled(refresh));
    }

    @Test
    public void followNoticesLoadMoreAfterAFollowAndAskAgainForAFailedPage() throws Exception {
        // The newcomer follows 星海 and lets go again and again: more than two pages of follow notices.
        newcomerFollowsAndLetsGo(41);
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // The total is read from the server so the final count can be checked without counting
        // pages; groupType 0 matches the intent below.
        int total = backend.call("msg/groupList", "{\"groupType\":0,\"userId\":-1}", token)
                .getAsJsonObject("data").get("total").getAsInt();
        ReceivedFocusActivtiy focus = Robolectric.buildActivity(ReceivedFocusActivtiy.class,
                new Intent().putExtra("groupType", 0)).setup().get();
        // 20 rows is the first page.
        Views.waitFor(() -> focus.adapter.getCount() == 20);

        // Page 2 fails on the network: the footer lets go, and the next load-more asks for page 2 again.
        failLoadMore(focus.refreshLayout);
        focus.refreshLayout.autoLoadMore();
        // 40 = 20 + 20, so the retried load-more fetched page 2, not page 3.
        Views.waitFor(() -> focus.adapter.getCount() == 40);
        settle();

        // Following a row's user does not send paging back: the next page is page 3.
        focus.searchList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_get).performClick();
        Views.waitFor(() -> focus.adapter.getItem(0).focusType == 1);
        focus.refreshLayout.autoLoadMore();
        // The wait ends once the rest has arrived; the equality after settling then rejects
        // repeated rows, which a reload from page 2 would bring.
        Views.waitFor(() -> focus.adapter.getCount() >= total);
        settle();
        assertEquals(total, focus.adapter.getCount());
    }

    @Test
    public void aLoadMoreThatFailsLetsGoOfTheFooter() throws Exception {
        backend.signIn(Backend.XINGHAI);
        ReceivedLikeActivtiy likes = Robolectric.buildActivity(ReceivedLikeActivtiy.class,
                new Intent().putExtra("groupType", 1)).setup().get();
        // Each screen waits for its first page before failing a load-more, so the footer has a
        // page to go on from.
        Views.waitFor(() -> likes.adapter.getCount() > 0);
        failLoadMore(likes.refreshLayout);
        ReceivedGiveActivtiy gifts = Robolectric.buildActivity(ReceivedGiveActivtiy.class,
                new Intent().putExtra("groupType", 2)).setup().get();
        Views.waitFor(() -> gifts.adapter.getCount() > 0);
        failLoadMore(gifts.refreshLayout);
        UserLandHistoryActivity history = Robolectric.buildActivity(UserLandHistoryActivity.class,
                new Intent().putExtra(AppConstants.userIdKey, 2)).setup().get();
        Views.waitFor(() -> history.adapter.getCount() > 0);
        failLoadMore(history.refreshLayout);
        Intent nearby = new Intent().putExtra(AppConstants.areaCodeKey, "350100")
                .putExtra(AppConstants.latitudeKey, 26.0745).putExtra(AppConstants.longitudeKey, 119.2965);
        UserLandsActivity lands = Robolectric.buildActivity(UserLandsActivity.class, nearby).setup().get();
        Views.waitFor(() -> lands.adapter.getCount() > 0);
        failLoadMore(lands.refreshLayout);

        // Refused once the sign-in is gone: the footprints' footer lets go too, and a land grid opened then stays up.
        SpUtils.getDefault().putString("token", "");
        // With the saved token blanked this request is refused; settled shows the footer ends
        // anyway.
        history.refreshLayout.autoLoadMore();
        Views.waitFor(() -> settled(history.refreshLayout));
        // Only setup() is needed: the toast awaited below comes from this new grid's first load,
        // made without a token.
        Robolectric.buildActivity(UserLandsActivity.class, nearby).setup();
        Views.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void placeSearchLoadsMoreOfItsOwnWordAndEndsWhenNoneAreLeft() throws Exception {
        backend.signIn(Backend.XINGHAI);
        // As the nearby map opens it: around the user's place.
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, new Intent()
                .putExtra(AppConstants.latitudeKey, 26.0745).putExtra(AppConstants.longitudeKey, 119.2965)).setup().get();
        // Typing starts the place search through PoiSearchV2, whose result is posted to the main
        // looper for waitFor to run.
        search.searchEditText.setText("西湖");
        Views.waitFor(() -> search.cityAdapter.getCount() > 1);
        int places = search.cityAdapter.getCount();
        search.cityRefreshLayout.autoLoadMore();
        Views.waitFor(() -> settled(search.cityRefreshLayout));
        // The count staying the same means the load-more found nothing further for 西湖 and ended
        // without leaving a wait dialog open.
        assertEquals(places, search.cityAdapter.getCount());
        assertFalse(search.isShowDialog());

        // A word found nowhere falls back to the places around the user; more of them are still of that word.
        search.searchEditText.setText("无此地名");
        Views.waitFor(() -> search.cityAdapter.getCount() == 1);
        search.cityRefreshLayout.autoLoadMore();
        Views.waitFor(() -> settled(search.cityRefreshLayout));
        // Still 1: the next page is asked for with the unfound word, so it adds nothing.
        assertEquals(1, search.cityAdapter.getCount());
    }

    @Test
    public void aPlaceSearchThatFailsLetsGoOfItsWaitAndAsksAgainForTheFailedPage() throws Exception {
        backend.signIn(Backend.XINGHAI);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, new Intent()
                .putExtra(AppConstants.latitudeKey, 26.0745).putExtra(AppConstants.longitudeKey, 119.2965)).setup().get();
        // A word found nowhere falls back to the places around the user; more of them are asked for on no network.
        search.searchEditText.setText("无此地名");
        Views.waitFor(() -> search.cityAdapter.getCount() == 1);
        // With no active network the PoiSearchV2 stub skips the search and reports
        // CODE_AMAP_CLIENT_NETWORK_EXCEPTION with a null result.
        shadowOf(search.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        search.cityRefreshLayout.autoLoadMore();
        Views.waitFor(() -> settled(search.cityRefreshLayout));
        assertFalse(search.isShowDialog());
        // cityPage stays 1, so the failed page is the one asked for next.
        assertEquals(1, search.cityPage);

        // A new word on no network: the wait goes away too.
        search.searchEditText.setText("西湖");
        // settle rather than waitFor: there is no count to wait for, only the dialog that must be
        // gone.
        settle();
        assertFalse(search.isShowDialog());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void followOnAUsersHomeReachesTheSearchListThatOpenedIt() throws Exception {
        backend.signIn(Backend.NEWCOMER);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        search.searchEditText.setText("云朵");
        Views.waitFor(() -> search.cityAdapter.getCount() > 0);
        search.cityRecyclerView.getChildAt(0).performClick(); // the keyword row: search the users by name
        Views.waitFor(() -> search.searchAdapter.getCount() == 1);
        settle();
        // The row starts with the label 关注 and must read 已关注 at the end.
        assertEquals("关注", followButtonOfFirstRow(search));
        // Kept to check that the count rises by exactly one.
        int fans = search.searchAdapter.getItem(0).fansNum;

        search.searchRecyclerView.getChildAt(0).performClick();
        // Robolectric records the started Intent but does not launch the activity, so it is built
        // here from that Intent.
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(OtherHomeActivity.class.getName(), home.getComponent().getClassName());
        OtherHomeActivity other = Robolectric.buildActivity(OtherHomeActivity.class, home).setup().get();
        Views.waitFor(() -> "关注".contentEquals(other.focusButton.getText()));
        other.focusButton.performClick();

        // The search screen is not touched again: isfocus 2 and the extra fan must come from the
        // follow on OtherHomeActivity reaching it while it stays in the background.
        Views.waitFor(() -> search.searchAdapter.getItem(0).isfocus == 2);
        settle();
        assertEquals(fans + 1, search.searchAdapter.getItem(0).fansNum);
        assertEquals("已关注", followButtonOfFirstRow(search));
    }

    @Test
    public void fansPageOnAfterARefusedLoadMoreAndAfterTheSearchIsCleared() throws Exception {
        // Index 1 is the fans tab, already showing its two rows.
        FansFragment fans = (FansFragment) followTab(1);
        SmartRefreshLayout refresh = fans.getView().findViewById(R.id.rl_frinds_refresh);
        View search = fans.getView().findViewById(R.id.iv_friend_search);
        // A page size of 1 makes the two fans two pages, so each load-more adds one row; it is set
        // before the click so the reload uses it.
        fans.pageSize = 1;
        search.performClick();
        Views.waitFor(() -> fans.adapter.getCount() == 1);

        // A load-more that the server refuses ends, and the next one asks for the same page again.
        String token = SpUtils.getDefault().getString("token");
        // The token was saved above to be put back after the refused call.
        SpUtils.getDefault().putString("token", "");
        refresh.autoLoadMore();
        Views.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        SpUtils.getDefault().putString("token", token);
        refresh.autoLoadMore();
        // 2 = page 1 + page 2, so the refused page 2 was asked for again.
        Views.waitFor(() -> fans.adapter.getCount() == 2);
        settle();

        // After a search has paged to its end, clearing it pages the whole list again.
        fans.searchEditText.setText("山");
        search.performClick();
        Views.waitFor(() -> fans.adapter.getCount() == 1);
        // Clearing the word reloads the whole list; 云朵 in row 0 marks its page 1.
        fans.searchDeleteView.performClick();
        Views.waitFor(() -> "云朵".equals(fans.adapter.getItem(0).nickName));
        settle();
        refresh.autoLoadMore();
        // 2 means paging restarted for the whole list instead of staying at the search's end.
        Views.waitFor(() -> fans.adapter.getCount() == 2);
    }

    @Test
    public void followsPageOnAfterANewSearchAndStayOnTheirPageWhenALoadMoreFails() throws Exception {
        FocusFragment focus = (FocusFragment) followTab(0);
        SmartRefreshLayout refresh = focus.getView().findViewById(R.id.rl_frinds_refresh);
        View search = focus.getView().findViewById(R.id.iv_friend_search);
        focus.pageSize = 1;
        focus.searchEditText.setText("山");
        search.performClick();
        Views.waitFor(() -> focus.adapter.getCount() == 1);
        refresh.autoLoadMore();
        // isLastPage after the single match shows the search has paged to its end.
        Views.waitFor(() -> focus.adapter.isLastPage());
        settle();

        // A new search after one that paged to its end pages on.
        focus.searchEditText.setText("");
        search.performClick();
        Views.waitFor(() -> "云朵".equals(focus.adapter.getItem(0).nickName));
        refresh.autoLoadMore();
        Views.waitFor(() -> focus.adapter.getCount() == 2);
        settle();

        // A load-more that fails on the network ends and leaves the page where it was.
        search.performClick();
        // Searching again with the word still empty reloads page 1: one row at a page size of 1.
        Views.waitFor(() -> focus.adapter.getCount() == 1);
        // Stopping the server gives a network error rather than a refusal, unlike the blank token
        // in the fans test.
        backend.server.stop();
        refresh.autoLoadMore();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.http_network_error);
        Views.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(RefreshState.None, refresh.getState());
        // curPage stays at the page shown; the failed page 2 is not counted.
        assertEquals(1, focus.curPage);
    }

    @Test
    public void statusListFillsOnPullToRefreshPagesOnLoadMoreAndAnswersATap() throws Exception {
        CollectionActivity host = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        StatusFragment status = StatusFragment.newInstance();
        // CollectionActivity only hosts the fragment; commitNow makes its view ready before the
        // lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, status).commitNow();
        SmartRefreshLayout refresh = status.getView().findViewById(R.id.rl_status_refresh);
        RecyclerView list = status.getView().findViewById(R.id.rv_status_list);
        refresh.autoRefresh();
        // Plain settle rather than waitFor: the counts are expected once the looper has run for
        // two seconds.
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        settle();
        assertEquals(40, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("我是第0条目", ShadowToast.getTextOfLatestToast());
    }

    /** Opens 星海's follows (type 0) or fans (type 1) and returns that tab once its first load is shown. */
    private Fragment followTab(int type) throws Exception {
        // The signed-in userId is passed so the pager shows 星海's own lists.
        int me = backend.signIn(Backend.XINGHAI).get("userId").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansAndFocusActivity.class)
                .putExtra(AppConstants.typeKey, type).putExtra(AppConstants.userIdKey, me);
        ViewPager pager = Robolectric.buildActivity(FansAndFocusActivity.class, intent).setup().get()
                .findViewById(R.id.vp_fans_focus_pager);
        // instantiateItem with the type as position returns that tab's fragment, so types 0 and 1
        // double as page indexes.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, type);
        RecyclerView list = tab.getView().findViewById(R.id.rv_frinds_list);
        // Waits for the two rows the tests start from.
        Views.waitFor(() -> list.getAdapter().getItemCount() == 2);
        return tab;
    }

    @Test
    public void followOnAUsersHomeReachesTheFollowNoticesThatOpenedIt() throws Exception {
        // A single follow, left in place, gives one notice at row 0.
        backend.call("user/focusUser", "{\"userId\":1}", backend.signIn(Backend.NEWCOMER).get("token").getAsString());
        backend.signIn(Backend.XINGHAI);
        ReceivedFocusActivtiy focus = Robolectric.buildActivity(ReceivedFocusActivtiy.class,
                new Intent().putExtra("groupType", 0)).setup().get();
        Views.waitFor(() -> focus.adapter.getCount() > 0 && focus.searchList.getChildCount() > 0);
        // 0 before the follow on the user's home; the wait at the end expects 1.
        assertEquals(0, focus.adapter.getItem(0).focusType);

        focus.searchList.getChildAt(0).performClick(); // the newcomer's notice
        OtherHomeActivity other = Robolectric.buildActivity(OtherHomeActivity.class,
                shadowOf(focus).getNextStartedActivity()).setup().get();
        Views.waitFor(() -> "关注".contentEquals(other.focusButton.getText()));
        other.focusButton.performClick();
        // The notice row changes without the notices screen being reopened.
        Views.waitFor(() -> focus.adapter.getItem(0).focusType == 1);
    }

    private static String followButtonOfFirstRow(SearchUserActivity search) {
        // getChildAt(0) is the first laid-out row, which is adapter position 0 while the list is
        // unscrolled.
        TextView button = search.searchRecyclerView.getChildAt(0).findViewById(R.id.btn_sendmessage);
        return button.getText().toString();
    }

    /** Asks for the next page while the server cannot be reached: the footer lets go of it. */
    private void failLoadMore(SmartRefreshLayout layout) throws Exception {
        backend.network(false);
        layout.autoLoadMore();
        Views.waitFor(() -> settled(layout));
        // The network is put back after the footer has settled, so later steps run online.
        backend.network(true);
    }

    /** Whether the layout, its animations run, neither loads nor refreshes. */
    private static boolean settled(SmartRefreshLayout layout) {
        // settle runs first so the state is read after the animations, not partway through them.
        settle();
        return layout.getState() == RefreshState.None;
    }

    /** Lets the layout's animations and the next frames run, as time passing would. */
    private static void settle() {
        // idleFor advances the main looper's clock by two seconds and runs the tasks due in that
        // time; two seconds is the span the tests allow for SmartRefreshLayout's animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Places an order for the land at (lat, 119.30) in Fuzhou and cancels it; returns the order's goods name. */
    private String placeAndCancelOrder(String token, double lat) throws Exception {
        // The land is given by lat and the fixed lng 119.30; each order is cancelled right after
        // it is placed.
        JsonObject order = backend.call("order/create", "{\"goodDto\":{\"lat\":" + lat + ",\"lng\":119.30}}", token)
                .getAsJsonObject("data");
        backend.call("order/cancle", "{\"orderId\":" + order.get("orderId").getAsLong() + "}", token);
        // Page 1 with a page size of 1 gives a single record, whose goods name is returned as the
        // order's.
        JsonObject list = backend.call("order/list", "{\"curPage\":1,\"pageSize\":1}", token).getAsJsonObject("data");
        return list.getAsJsonArray("records").get(0).getAsJsonObject().get("goodsName").getAsString();
    }
}
