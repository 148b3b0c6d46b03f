package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsarex.land.ui.activity.OrderActivity;
import com.valsarex.land.ui.activity.OtherHomeActivity;
import com.valsarex.land.ui.activity.SearchUserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SmartRefreshLayout's pull-to-refresh and load-more on a paged list, and an EventBus event between two screens. */
@RunWith(RobolectricTestRunner.class)
public class RefreshAndEventsTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void orderListLoadMoreAppendsPageTwoAndPullToRefreshReloadsPageOne() throws Exception {
        String token = backend.signIn(Backend.NEWCOMER).get("token").getAsString();
        for (int i = 0; i < 11; i++) {
            placeAndCancelOrder(token, 26.0800);
        }
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = controller.get();
        Views.waitFor(() -> orders.adapter.getCount() == 10);

        orders.refreshLayout.autoLoadMore();
        Views.waitFor(() -> orders.adapter.getCount() == 11);
        settle();

        String newest = placeAndCancelOrder(token, 26.0900);
        orders.refreshLayout.autoRefresh();
        Views.waitFor(() -> orders.adapter.getCount() == 10);
        assertEquals(newest, orders.adapter.getItem(0).goodsName);
        settle();

        orders.refreshLayout.autoLoadMore();
        Views.waitFor(() -> orders.adapter.getCount() == 12);
        settle();

        // Coming back to the list (from an order's pay screen) shows page 1 again, not page 2 appended twice.
        controller.pause().resume();
        Views.waitFor(() -> orders.adapter.getCount() == 10);
        settle();
        // A load-more that fails (no network) leaves page 2 to the next one.
        backend.network(false);
        ShadowToast.reset();
        orders.refreshLayout.autoLoadMore();
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        settle();
        backend.network(true);
        orders.refreshLayout.autoLoadMore();
        Views.waitFor(() -> orders.adapter.getCount() == 12);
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
        assertEquals("关注", followButtonOfFirstRow(search));
        int fans = search.searchAdapter.getItem(0).fansNum;

        search.searchRecyclerView.getChildAt(0).performClick();
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(OtherHomeActivity.class.getName(), home.getComponent().getClassName());
        OtherHomeActivity other = Robolectric.buildActivity(OtherHomeActivity.class, home).setup().get();
        Views.waitFor(() -> "关注".contentEquals(other.focusButton.getText()));
        other.focusButton.performClick();

        Views.waitFor(() -> search.searchAdapter.getItem(0).isfocus == 2);
        settle();
        assertEquals(fans + 1, search.searchAdapter.getItem(0).fansNum);
        assertEquals("已关注", followButtonOfFirstRow(search));
    }

    private static String followButtonOfFirstRow(SearchUserActivity search) {
        TextView button = search.searchRecyclerView.getChildAt(0).findViewById(R.id.btn_sendmessage);
        return button.getText().toString();
    }

    /** Lets the layout's animations and the next frames run, as time passing would. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Places an order for the land at (lat, 119.30) in Fuzhou and cancels it; returns the order's goods name. */
    private String placeAndCancelOrder(String token, double lat) throws Exception {
        JsonObject order = backend.call("order/create", "{\"goodDto\":{\"lat\":" + lat + ",\"lng\":119.30}}", token)
                .getAsJsonObject("data");
        backend.call("order/cancle", "{\"orderId\":" + order.get("orderId").getAsLong() + "}", token);
        JsonObject list = backend.call("order/list", "{\"curPage\":1,\"pageSize\":1}", token).getAsJsonObject("data");
        return list.getAsJsonArray("records").get(0).getAsJsonObject().get("goodsName").getAsString();
    }
}
