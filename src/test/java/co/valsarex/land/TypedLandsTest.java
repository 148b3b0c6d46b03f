/*
 * Robolectric tests drive the app one screen at a time against the Backend rule. Each next
 * activity is built by hand from the Intent the previous one started, which next() finds.
 * Views.waitFor turns the main looper until the backend's answers have reached the views. The
 * first test walks from the own profile to the goods list, then into the world of the first row's
 * land type and its manager list. The second test loads a land page while the app holds a token
 * the server has already dropped.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valsarex.land.ui.activity.GoodsActivity;
import com.valsarex.land.ui.activity.ManagerLandActivity;
import com.valsarex.land.ui.activity.UserInfoActivity;
import com.valsarex.land.ui.activity.UserLandWorldActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.constants.AppConstants;
import app.land.ui.LandInfoActivity;

/**
 * Issue 12, typed lands: the goods entry of the own profile lists the user's typed lands, and a row opens the
 * world of its type, whose 管理 lists the lands of that type.
 */
@RunWith(RobolectricTestRunner.class)
public class TypedLandsTest {

    /**
     * JUnit makes a new test instance, and so a new Backend, for every test method; the tests sign
     * in and make calls through it.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void goodsRowOpensTheWorldOfItsTypeWhoseManagerListsThoseLands() throws Exception {
        // The sign-in answer is JSON; its userId opens that user's own profile.
        int me = backend.signIn(Backend.XINGHAI).get("userId").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(AppConstants.userIdKey, me);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The card only becomes shown once the profile data has arrived, so clicking earlier could
        // act on an empty screen.
        Views.waitFor(() -> info.funCardView.isShown());
        info.fundLayout0.performClick();
        Intent goodsIntent = next(info, GoodsActivity.class);

        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, goodsIntent).setup().get();
        RecyclerView rows = goods.findViewById(R.id.rv_goods);
        // Both counts are needed: the adapter may hold items before the RecyclerView has laid out
        // a child to read.
        Views.waitFor(() -> goods.adapter.getCount() > 0 && rows.getChildCount() > 0);
        String shown = Views.text(rows.getChildAt(0));
        // Views.text gives one line per shown TextView, so the row reads "form · city\nnumber\n",
        // with a trailing newline.
        assertEquals(goods.adapter.getItem(0).landFormsName + " · " + goods.adapter.getItem(0).cityName + "\n"
                + goods.adapter.getItem(0).landNumber + "\n", shown);
        // The number of goods rows sharing the first row's type is the size the manager list must
        // reach later.
        int type = goods.adapter.getItem(0).landType;
        int ofType = 0;
        for (int i = 0; i < goods.adapter.getCount(); i++) {
            ofType += goods.adapter.getItem(i).landType == type ? 1 : 0;
        }
        rows.getChildAt(0).performClick();
        Intent worldIntent = next(goods, UserLandWorldActivity.class);
        assertEquals(type, worldIntent.getIntExtra(AppConstants.landFormsTypeKey, 0));

        UserLandWorldActivity world = Robolectric.buildActivity(UserLandWorldActivity.class, worldIntent).setup().get();
        // The world's title is built from the form name, as "我的" + landFormsName + "世界".
        String title = "我的" + goods.adapter.getItem(0).landFormsName + "世界";
        Views.waitFor(() -> title.contentEquals(world.getTitleBar().getTitle()));
        world.managerLayout.performClick();
        Intent managerIntent = next(world, ManagerLandActivity.class);
        assertEquals(type, managerIntent.getIntExtra(AppConstants.landFormsTypeKey, 0));

        ManagerLandActivity manager = Robolectric.buildActivity(ManagerLandActivity.class, managerIntent).setup().get();
        // The copy is needed because ofType changes in the loop and so cannot be captured by the
        // lambda.
        int expected = ofType;
        Views.waitFor(() -> manager.landAdapter.getCount() == expected && manager.landListView.getChildCount() == expected);
    }

    @Test
    public void landInfoOfAnEndedSessionSaysSoAndItsButtonsWaitForThePlot() throws Exception {
        String token = backend.signIn(Backend.XINGHAI).get("token").getAsString();
        // Signed out elsewhere: the app still holds the token, which the server no longer knows.
        backend.call("logout", "{}", token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandInfoActivity.class)
                .putExtra(AppConstants.landIdKey, 1);
        LandInfoActivity info = Robolectric.buildActivity(LandInfoActivity.class, intent).setup().get();
        // The toast shows that the land request was refused for the stale session.
        Views.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // None of these three controls has a plot to act on yet, so after the looper runs, no
        // dialog may have opened.
        info.openLayout.performClick();
        info.navigationLayout.performClick();
        info.giveUpView.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Started intents are taken from the caller's queue in order. Any intent for another class is
     * consumed and dropped. If the queue empties before a match, the test fails and names the
     * missing target.
     */
    private static Intent next(Activity caller, Class<?> target) {
        Intent intent;
        do {
            intent = shadowOf(caller).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError("nothing started " + target.getSimpleName());
            }
        } while (!target.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
