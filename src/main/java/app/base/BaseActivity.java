package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.telvenex.app.R;

import org.json.JSONObject;

import app.api.BellStopRequest;
import app.api.MsgStopRequest;
import app.api.PosCheckRequest;
import app.api.ShopInfoRequest;
import app.core.LangManager;
import app.core.LiveUrls;
import app.dialog2.AppPreferences;
import app.dialog2.AppUtils;
import app.dialog2.BackgroundExecutor;
import app.dialog2.DialogFactory;
import app.dialog2.FileManager;
import app.dialog2.Logger;
import app.dialog2.PermissionHelper;
import common.AppObserver;
import jp.lanrador.telvenex.core.AppInfo;
import jp.lanrador.telvenex.ui.account.AccountActivity;
import jp.lanrador.telvenex.ui.delivery.DeliveryActivity;
import jp.lanrador.telvenex.ui.externalService.list.ExternalServiceListActivity;
import jp.lanrador.telvenex.ui.favorite.FavoriteActivity;
import jp.lanrador.telvenex.ui.help.HelpActivity;
import jp.lanrador.telvenex.ui.infolist.InfoDetailActivity;
import jp.lanrador.telvenex.ui.infolist.InfoListNativeActivity;
import jp.lanrador.telvenex.ui.infolist.ShopNoticeActivity;
import jp.lanrador.telvenex.ui.languageSetting.LanguageSettingActivity;
import jp.lanrador.telvenex.ui.license.LicenseActivity;
import jp.lanrador.telvenex.ui.myFoodGuide.MyFoodGuideActivity;
import jp.lanrador.telvenex.ui.orderhistorylist.OrderHistoryListActivity;
import jp.lanrador.telvenex.ui.paymentSetting.PaymentSettingActivity;
import jp.lanrador.telvenex.ui.privacy.PrivacyPolicyActivity;
import jp.lanrador.telvenex.ui.terms.AgreementActivity;
import kotlin.jvm.internal.Ref;
import messaging.MessageDispatcher;
import messaging.OnMessageListener;
import ui.drawer.DrawerFragment;

/**
 * Base of every screen. Sizes are design units of a 960 pixel wide screen times densityScale.
 * Subclasses build their views in onCreateExtra. Dialogs answer their positive button through
 * onDialogResult and their negative button through onRestoreExtras, with "dialogId" in the bundle.
 * While resumed, the screen receives the POS checks of the order queue and the shop's
 * cook-completion and message pushes.
 */
public class BaseActivity extends AppCompatActivity implements AppObserver, OnMessageListener {
    private static final int REQUEST_CODE_PERMISSIONS = 1;

    private float densityScale;
    private String headerTitle;
    private boolean created;
    private PermissionCallback permissionCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable vibrationRunnable = () -> getVibrator().cancel();

    private final ActivityResultLauncher<Intent> orderLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
    private final ActivityResultLauncher<Intent> accountLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAccountResult);
    private final ActivityResultLauncher<Intent> myFoodGuideLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onMyFoodGuideResult);
    private final ActivityResultLauncher<Intent> deliveryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDeliveryResult);

    public enum PermissionResult {
        GRANTED,
        /** At least one permission was denied and may be asked for again. */
        DENIED,
        /** At least one permission was denied for good; only the settings screen can grant it. */
        DENIED_CONTINUE
    }

    public interface PermissionCallback {
        void onResult(PermissionResult result, String[] permissions, int[] grantResults);
    }

    /**
     * Steps of onScanResult. Only onEnd must be given, so Kotlin can pass it as a lambda.
     */
    public interface ResultCallback {
        default void onStart() {
        }

        default void onHandled() {
        }

        default void onPaymentSkipped() {
        }

        void onEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: 1080 px wide gives 1080 / 960 = 1.125.
        densityScale = getResources().getDisplayMetrics().widthPixels / 960f;
        onCreateExtra(savedInstanceState);
        created = true;
        applyHeaderTitle();
    }

    protected void onCreateExtra(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppInfo.Companion.addObserver(this);
        MessageDispatcher.listener = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppInfo.Companion.removeObserver(this);
        if (MessageDispatcher.listener == this) {
            MessageDispatcher.listener = null;
        }
    }

    public float getDensityScale() {
        return densityScale;
    }

    public float getScale() {
        return densityScale;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Runnable getVibrationRunnable() {
        return vibrationRunnable;
    }

    public ActivityResultLauncher<Intent> getOrderLauncher() {
        return orderLauncher;
    }

    public ActivityResultLauncher<Intent> getAccountLauncher() {
        return accountLauncher;
    }

    public ActivityResultLauncher<Intent> getMyFoodGuideLauncher() {
        return myFoodGuideLauncher;
    }

    protected void onAccountResult(ActivityResult result) {
    }

    protected void onMyFoodGuideResult(ActivityResult result) {
    }

    protected void onDeliveryResult(ActivityResult result) {
    }

    /**
     * Positive button of a dialog. The base handles the dialogs of the shop's pushes.
     */
    public void onDialogResult(Bundle args) {
        if (args == null) {
            return;
        }
        int dialogId = args.getInt("dialogId");
        if (dialogId == R.id.dialog_bell_success) {
            mainHandler.removeCallbacks(vibrationRunnable);
            vibrationRunnable.run();
            BellStopRequest request = new BellStopRequest();
            request.init(new ReceptionNumberCallback(this, request, args));
            request.requestWithLoading(getApplicationContext(), getSupportFragmentManager(), true, args.getString("sno"), args.getString("ono"));
        } else if (dialogId == R.id.dialog_message_from_shop) {
            MsgStopRequest request = new MsgStopRequest();
            request.init(new MnoCallback(this, request, args));
            request.requestWithLoading(getApplicationContext(), getSupportFragmentManager(), true, args.getString("sno"), args.getString("mno"));
        }
    }

    /**
     * Negative button of a dialog.
     */
    public void onRestoreExtras(Bundle args) {
    }

    /**
     * The header is usually built after this call, so the text is put into the header's title
     * view once onCreateExtra has returned.
     */
    public void setHeaderTitleText(String title) {
        headerTitle = title;
        if (created) {
            applyHeaderTitle();
        }
    }

    private void applyHeaderTitle() {
        View toolBar = headerTitle != null ? findViewById(R.id.tool_bar) : null;
        View titleView = toolBar != null ? toolBar.findViewWithTag(HeaderBuilder.TAG_HEADER_TITLE) : null;
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(headerTitle);
        }
    }

    /**
     * Called when a page has finished loading: the page's own title becomes the header title.
     */
    public void updateTitleFromWebView(WebView webView, String url) {
        String title = webView != null ? webView.getTitle() : null;
        if (title != null && title.length() > 0 && !title.equals(url)) {
            setHeaderTitleText(title);
        }
    }

    /**
     * Downloads the receipt PDF of order ono at shop sno and hands it to a share chooser.
     */
    public void startPdfDownload(Bundle data) {
        Context context = getApplicationContext();
        String url = LiveUrls.resolveBaseUrl(LiveUrls.INSTANCE, context) + getString(R.string.url_order_pdf)
                + "?inid=" + AppPreferences.getSessionToken(context)
                + "&sno=" + data.getString("sno") + "&ono=" + data.getString("ono");
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                FileManager.deletePdfDir(context);
                Uri uri = FileManager.downloadPdf(context, url);
                runOnUiThread(() -> {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, null));
                });
            } catch (Exception e) {
                Logger.error("startPdfDownload", e);
            }
        });
    }

    /**
     * Opens the screen of a drawer page; the page type goes along as "pageinfo" and its URL as
     * "webview_url".
     */
    public void openPage(LiveUrls.PageType pageType) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawers();
        }
        Class<?> target;
        ActivityResultLauncher<Intent> launcher = null;
        switch (pageType) {
            case INFO_LIST: target = InfoListNativeActivity.class; break;
            case INFO_DETAIL: target = InfoDetailActivity.class; break;
            case FAVORITE: target = FavoriteActivity.class; break;
            case ORDER_HISTORY: target = OrderHistoryListActivity.class; break;
            case LANG_CHANGE: target = LanguageSettingActivity.class; break;
            case PAYMENT_SETTING: target = PaymentSettingActivity.class; break;
            case EXTERNAL_SERVICE_LIST: target = ExternalServiceListActivity.class; break;
            case SHOP_NEWS: target = ShopNoticeActivity.class; break;
            case RULES: target = AgreementActivity.class; break;
            case PRIVACY: target = PrivacyPolicyActivity.class; break;
            case HELP: target = HelpActivity.class; break;
            case LICENSE: target = LicenseActivity.class; break;
            case MY_FOOD_GUIDE: target = MyFoodGuideActivity.class; launcher = myFoodGuideLauncher; break;
            case ACCOUNT: target = AccountActivity.class; launcher = accountLauncher; break;
            case DELIVERY: target = DeliveryActivity.class; launcher = deliveryLauncher; break;
            default: return;
        }
        Intent intent = new Intent(getApplicationContext(), target);
        intent.putExtra("pageinfo", pageType);
        intent.putExtra("webview_url", pageType.getUrl(getApplicationContext()));
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Opens the URL outside the app.
     */
    public void openLink(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.error("openLink", e);
        }
    }

    public void toggleDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        View navigation = findViewById(R.id.navigation_drawer);
        if (drawer == null || navigation == null) {
            return;
        }
        if (drawer.isDrawerOpen(navigation)) {
            drawer.closeDrawer(navigation);
        } else {
            drawer.openDrawer(navigation);
        }
    }

    /**
     * Redraws the drawer menu; with reloadLanguage the language texts are read again first. May be
     * called from any thread.
     */
    public void refreshDrawer(boolean reloadLanguage) {
        if (reloadLanguage) {
            LangManager.getInstance().load(getApplicationContext());
        }
        runOnUiThread(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            if (fragment instanceof DrawerFragment && fragment.getView() != null) {
                ((DrawerFragment) fragment).refreshDrawer();
            }
        });
    }

    /**
     * Asks for the permissions not yet granted and reports the outcome once.
     */
    public void requestPermissionsWithCallback(String[] permissions, PermissionCallback callback) {
        if (permissions == null || permissions.length == 0) {
            callback.onResult(PermissionResult.GRANTED, permissions, new int[0]);
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallback;
        if (requestCode != REQUEST_CODE_PERMISSIONS || callback == null) {
            return;
        }
        permissionCallback = null;
        PermissionResult result = grantResults.length == 0 ? PermissionResult.DENIED : PermissionResult.GRANTED;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    result = PermissionResult.DENIED;
                } else if (result == PermissionResult.GRANTED) {
                    result = PermissionResult.DENIED_CONTINUE;
                }
            }
        }
        callback.onResult(result, permissions, grantResults);
    }

    /**
     * The QR reader needs location, camera and, from API 31, Bluetooth scanning.
     */
    public boolean canLaunchQrReader(Bundle args) {
        return checkScanPermissions(args, PermissionHelper.getLocationCameraPermissions());
    }

    /**
     * The order scan needs location and Bluetooth scanning, and Bluetooth switched on.
     */
    public boolean canLaunchOrderScan(Bundle args) {
        return checkScanPermissions(args, PermissionHelper.getLocationBluetoothPermissions())
                && AppUtils.INSTANCE.checkBluetoothEnabled(getSupportFragmentManager(), true, getApplicationContext());
    }

    /**
     * Shows the permission description dialog when any permission is missing. Its bundle carries
     * the scan arguments, the missing permissions and whether they were denied before.
     */
    private boolean checkScanPermissions(Bundle args, String[] permissions) {
        String[] missing = PermissionHelper.instance.getMissingPermissions(this, permissions);
        if (missing.length == 0) {
            return true;
        }
        JSONObject langJson = LangManager.getInstance().getSection(getApplicationContext(),
                getString(R.string.json_request_permission_description_v2));
        StringBuilder names = new StringBuilder();
        boolean deniedBefore = false;
        for (String permission : missing) {
            int key = permission.endsWith("LOCATION") ? R.string.key_request_permission_name_location
                    : permission.endsWith("CAMERA") ? R.string.key_request_permission_name_camera
                    : R.string.key_request_permission_name_bluetooth_scan;
            names.append(names.length() > 0 ? "\n・" : "・").append(langJson.optString(getString(key)));
            deniedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        args.putStringArray("permissions_array", missing);
        args.putString("permission_message", names.toString());
        args.putBoolean("permission_denied_continue", deniedBefore);
        DialogFactory.PermissionOrderDialog dialog = DialogFactory.PermissionOrderDialog.Companion.newInstance(args);
        DialogFactory.replaceFragment(getSupportFragmentManager(), dialog.getClass().getSimpleName(), dialog);
        return false;
    }

    /**
     * Handles what a scan screen returned. Kind 0 is a placed order; -1 (a scan that found nothing)
     * and the server's refusals show ScanResultDialog. A cancelled scan only ends.
     */
    public void onScanResult(int resultCode, Intent data, ResultCallback callback) {
        Bundle extras = data != null ? data.getExtras() : null;
        if (resultCode != RESULT_OK || extras == null) {
            callback.onEnd();
            return;
        }
        callback.onStart();
        int kind = extras.getInt("order_scan_result_kind");
        if (kind == 0) {
            if (extras.getBoolean("payment_skip", false)) {
                callback.onPaymentSkipped();
            }
        } else {
            DialogFactory.ScanResultDialog dialog = DialogFactory.ScanResultDialog.Companion.newInstance(extras);
            DialogFactory.replaceFragment(getSupportFragmentManager(), dialog.getClass().getSimpleName(), dialog);
        }
        callback.onHandled();
        callback.onEnd();
    }

    public void vibratePattern(long[] pattern, int repeat) {
        getVibrator().vibrate(VibrationEffect.createWaveform(pattern, repeat));
    }

    private Vibrator getVibrator() {
        return (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Schedules the next POS check of the order in args: pos_check_time_N seconds, N being its
     * pos_check_count.
     */
    public void recordPosCheckTime(Bundle args) {
        long delay = args.getInt("pos_check_time_" + args.getInt("pos_check_count")) * 1000L;
        AppInfo.Companion.schedulePosCheck(args, delay);
    }

    /**
     * The order queue's timer asks whether the shop's POS took the order (timer thread).
     */
    @Override
    public void onNotify(Bundle args) {
        if (args.getInt("key_app_observer_id") != R.id.observer_pos_check) {
            return;
        }
        runOnUiThread(() -> {
            Ref.IntRef checkCount = new Ref.IntRef();
            checkCount.element = args.getInt("pos_check_count", 1);
            PosCheckRequest request = new PosCheckRequest();
            request.init(new PosConnectCallback(this, args.getString("sno") + "_" + args.getString("ono"), checkCount, args));
            request.requestWithLoading(getApplicationContext(), getSupportFragmentManager(), false, args.getString("sno"), args.getString("ono"));
        });
    }

    /**
     * Push: an order at shop sno (order ono) is ready.
     */
    @Override
    public void onCookCompletion(Bundle args) {
        runOnUiThread(() -> {
            ShopInfoRequest request = new ShopInfoRequest();
            request.init(new ShopInfoCallback(args, this, request));
            request.requestWithLoading(getApplicationContext(), getSupportFragmentManager(), false, args.getString("sno"), args.getString("ono"));
        });
    }

    /**
     * Push: shop sno sent message mno about order ono.
     */
    @Override
    public void onMessageFromShop(Bundle args) {
        runOnUiThread(() -> {
            ShopInfoRequest request = new ShopInfoRequest();
            request.init(new TakeoutInfoCallback(args, this, request));
            request.requestWithLoading(getApplicationContext(), getSupportFragmentManager(), false, args.getString("sno"), args.getString("ono"));
        });
    }
}
