package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import app.dialog2.AppPreferences;
import com.telvenex.app.R;
import jp.lanrador.telvenex.ui.menulist.MenuListActivity;
import jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListActivity;
import jp.lanrador.telvenex.ui.walkthrough.OrderBellTutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StartApp;

public class TutorialAndErrorsTest extends MenuTestBase {

    @Test
    public void orderBellTutorialCloseAsksThenOpensReceptionNumbers() throws Exception {
        AppPreferences.setShowOrderBellTutorial(app, true);
        OrderBellTutorialActivity activity = Robolectric.buildActivity(OrderBellTutorialActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_bell_tutorial_setting).getVisibility());
        activity.findViewById(R.id.tool_bar).findViewWithTag("TAG_HEADER_BTN_RIGHT").performClick();
        StartApp.settle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        dialog.findViewById(R.id.dialog_btn_negative).performClick();
        StartApp.settle();
        assertFalse(AppPreferences.isShowOrderBellTutorial(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceptionNumberListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageErrorOffersRetryThatReloadsThePage() throws Exception {
        MenuListActivity activity = openMenu("1002");
        WebView web = webView(activity);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onReceivedError(web, -8, "timeout", url);
        StartApp.settle();
        DialogFragment error = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getClass().getName().contains("CustomWebView")) error = (DialogFragment) f;
        }
        assertNotNull(error);
        ((android.app.AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
