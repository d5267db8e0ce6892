/*
 * Builds the URLs the app loads for each screen and recognizes the hook URLs it intercepts. Each
 * PageType constant pairs a title resource and a path resource with its own buildQuery. The shared
 * getUrl joins the fixed server base from LiveUrls, the path, that query and an optional suffix,
 * while several QR constants override getUrl to load bundled asset pages instead. Most queries
 * start with the session token and usually a stored parameter fragment from AppPreferences, then
 * add caller arguments read by position. HookType maps hook resources to URLs and compares hosts,
 * and the four subscription constants can recognize their own pages by path and query.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.telvenex.app.R;

import app.dialog2.AppPreferences;
import app.dialog2.Logger;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 본번 릴리즈 페이지를 정의한 클래스
 */
public final class LiveUrls {

    /**
     * Every constant must supply buildQuery, since it is abstract here. The constructor a constant
     * uses decides its stored resource ids and drawer flags. Constants built with three arguments
     * get secondaryResId -1 and isVisible true; the five-argument form sets every value
     * explicitly. Positional arguments passed to getUrl reach buildQuery unchanged, so each
     * constant's buildQuery defines what its argument positions mean.
     */
    public enum PageType {
        /** 앱 초기기동페이지: default페이지 */
        SPLASH(R.string.title_splash, R.string.url_splash, false) {
            // The query starts with "?inid=" and the session token, and unlike most screens adds
            // no stored fragment. args[0] becomes dw and args[1] becomes dh; any further arguments
            // are ignored. With arguments 1080 and 1920 the result is
            // "?inid=<token>&dw=1080&dh=1920". Values are appended through string conversion
            // without URL encoding, so a null argument is written as the text null.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));

                // Checking the length before each index lets callers pass zero, one or two values
                // without an ArrayIndexOutOfBoundsException.
                if (args.length > 0) {
                    sb.append("&dw=" + args[0]);
                }
                if (args.length > 1) {
                    sb.append("&dh=" + args[1]);
                }

                return sb.toString();
            }
        },

        /** 신청화면 */
        INDEX(R.string.title_index, R.string.url_index, false) {
            // Besides the token this screen takes two stored fragments, an optional start=skip and
            // an account_reminder flag; it reads no arguments at all, so anything passed to getUrl
            // is ignored here.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                // Both fragments are appended exactly as AppPreferences returns them after an "&",
                // so they must already be in key=value form. The window fragment always comes
                // before the full one.
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                sb.append("&" + AppPreferences.INSTANCE.getSplashHookParamsFull(context));
                // start=skip is written only while the stored skip flag is set; otherwise the key
                // is absent rather than false.
                if (AppPreferences.INSTANCE.isSkipStartApi(context)) {
                    sb.append("&start=skip");
                }
                // The account_reminder key is always present, so the page receives either 1 or 0
                // and never a missing value.
                sb.append("&account_reminder=");
                // The reminder shows only when its preference is on and no account token is
                // stored; TextUtils.isEmpty treats both null and "" as no token. A stored token of
                // any length forces 0 even when the preference is on.
                if (AppPreferences.INSTANCE.isShowAccountReminder(context) && TextUtils.isEmpty(AppPreferences.getAccountToken(context))) {
                    sb.append("1"); // Show reminder
                } else {
                    sb.append("0"); // Do not show reminder
                }
                return sb.toString();
            }
        },
        /** 신청정보보기 */
        SHOP_DETAIL(R.string.title_shop_detail, R.string.url_shop_detail, false) {
            // Takes one optional argument, the value for sno. With no arguments the query holds
            // only the token and the window fragment.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }

                return sb.toString();
            }
        },
        /** 메뉴, 카트 리스트: 일반모드용 */
        MENU_LIST(R.string.title_menu_list, R.string.url_menu_list, false) {
            // Arguments are strictly positional: sno, mode, adm_force, serial. Sending serial
            // means sending the three before it, since its key is chosen by position four alone.
            // With arguments "7" and "edit" the query ends "&sno=7&mode=edit". start=skip comes
            // after all arguments here, whereas INDEX writes it before account_reminder.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }

                if (args.length > 1) {
                    sb.append("&mode=" + args[1]);
                }

                if (args.length > 2) {
                    sb.append("&adm_force=" + args[2]);
                }

                if (args.length > 3) {
                    sb.append("&serial=" + args[3]);
                }

                // The same stored skip flag as in INDEX decides whether the menu list also
                // receives start=skip.
                if (AppPreferences.INSTANCE.isSkipStartApi(context)) {
                    sb.append("&start=skip");
                }

                return sb.toString();
            }
        },
        /** 메뉴상세정보보기 */
        MENU_DETAIL(R.string.title_menu_detail, R.string.url_menu_detail, false){
            // Six positional arguments map to sno, mno, ft, stype, serial and link_id. Two
            // arguments "3" and "45" give "&sno=3&mno=45" after the fragment. Values are not
            // encoded, so callers must pass text already safe for a query.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }

                if (args.length > 1) {
                    sb.append("&mno=" + args[1]);
                }
                if (args.length > 2) {
                    sb.append("&ft=" + args[2]);
                }
                if (args.length > 3) {
                    sb.append("&stype=" + args[3]);
                }
                if (args.length > 4) {
                    sb.append("&serial=" + args[4]);
                }
                if (args.length > 5) {
                    sb.append("&link_id=" + args[5]);
                }
                return sb.toString();
            }
        },
        /** 메뉴상세정보보기 from cart*/
        MENU_DETAIL_FROM_CART(R.string.title_menu_detail, R.string.url_menu_detail, false){
            // Shares the menu detail title and path resources with MENU_DETAIL, so the page is the
            // same and only the query differs. Positions two to four carry dno, dt and shopplan
            // instead of ft, stype and serial; link_id stays at position five in both.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }
                if (args.length > 1) {
                    sb.append("&mno=" + args[1]);
                }
                if (args.length > 2) {
                    sb.append("&dno=" + args[2]);
                }
                if (args.length > 3) {
                    sb.append("&dt=" + args[3]);
                }
                if (args.length > 4) {
                    sb.append("&shopplan=" + args[4]);
                }
                if (args.length > 5) {
                    sb.append("&link_id=" + args[5]);
                }

                return sb.toString();
            }
        },
        /** 메뉴상세정보보기 from history*/
        MENU_DETAIL_FROM_HISTORY(R.string.title_menu_detail, R.string.url_menu_detail, false){
            // Same path again, with positions two to four holding ono, dno and shopplan. The
            // finished query is written to the debug log before it is returned, which is the place
            // to check the values this screen was opened with.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }
                if (args.length > 1) {
                    sb.append("&mno=" + args[1]);
                }
                if (args.length > 2) {
                    sb.append("&ono=" + args[2]);
                }
                if (args.length > 3) {
                    sb.append("&dno=" + args[3]);
                }
                if (args.length > 4) {
                    sb.append("&shopplan=" + args[4]);
                }
                if (args.length > 5) {
                    sb.append("&link_id=" + args[5]);
                }
                Logger.debug("url_menu_detail_from_history_check"+sb);

                return sb.toString();
            }
        },
        /** 요청벨*/
        CALL_BELL(R.string.title_call_bell, R.string.url_call_bell, false){
            // Takes a single optional sno argument; further arguments are ignored.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }
                return sb.toString();
            }
        },

        /** 설비정보(카트화면) */
        INFO_SETUP(R.string.title_info_setup, R.string.url_info_setup, false) {
            // Only the token and the window fragment are sent; any arguments passed through getUrl
            // are ignored.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                return sb.toString();
            }
        },
        /** 매장정보(카트화면) */
        INFO_LIST(R.string.title_info_list, R.string.url_info_list, false) {
            // Builds the same two-part query as INFO_SETUP; only the path resource differs.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                return sb.toString();
            }
        },
        /** 알림팝업(카트화면) */
        INFO_DETAIL(R.string.title_info_detail, R.string.url_info_detail, false) {
            // Same two-part query; the screen is selected purely by its own path resource.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                return sb.toString();
            }
        },
        /** 나의 저장식 */
        MY_FOOD_GUIDE(R.string.drawer_my_food_guide, R.string.url_my_food_guide, false) {
            // Same token-plus-fragment query, with arguments ignored.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                return sb.toString();
            }
        },
        /** 언어 선택 */
        LANG_CHANGE(R.string.drawer_languagetitle, -1, R.string.url_lang_change, true, false) {
            // An empty query means getUrl yields just the base, the path and no suffix. This
            // constant uses the five-argument constructor, marking it a drawer item that is not
            // visible.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                return "";
            }
        },
        /** 가게 공지 */
        SHOP_NEWS(R.string.drawer_shop_notice, R.string.url_shop_notice, false) {
            // Sends the token and the window fragment only.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                return sb.toString();
            }
        },
        /** 소리 설정 */
        SOUND_SETTING(R.string.drawer_sound_setting_title, -1, R.string.url_sound_setting, true, false) {
            // Empty query, as for LANG_CHANGE; built with the same drawer flags through the
            // five-argument constructor.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                return "";
            }
        },
        /** 규약 */
        RULES(R.string.drawer_terms_of_use_title, R.string.url_rules, false) {
            // Sends the token and the window fragment only.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                return sb.toString();
            }
        },
        /** 개인 정보 보호 규정 */
        PRIVACY(R.string.drawer_privacy_policy_title, R.string.url_privacy_policy, false) {
            // getUrl appends this after the query, so the fragment sits at the very end: base,
            // path, "?inid=...&...", then "#privacy". Placing it before the query would turn the
            // query text into part of the fragment.
            @Override
            public String getUrlSuffix() {
                return "#privacy";
            }
            // Same token-plus-fragment query as RULES; only the path resource and the suffix set
            // the two apart.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                return sb.toString();
            }
        },
        /** 버전정보 */
        APP_VERSION(R.string.drawer_app_version_title, -1, R.string.url_lang_change, true, false) {
            // Adds a space and a fixed version text to the looked-up title. When the lookup yields
            // "", the result is just the space and the version text.
            @Override
            public String getDrawerTitle(final Context context) {
                return super.getDrawerTitle(context) + " 1.17.3";
            }

            // Points at the language-change path resource with an empty query, so its getUrl
            // result equals the one LANG_CHANGE produces.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                return "";
            }
        },
        /** 도움말 */
        HELP(R.string.title_help, R.string.url_help, false) {
            // tableid is added only when the stored mode flag is exactly "1". Calling equals on
            // the literal keeps a null flag from throwing and simply skips the table id.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if ("1".equals(AppPreferences.getTtoModeFlag(context))) {
                    sb.append("&tableid=" + AppPreferences.getTtoTableId(context));
                }
                return sb.toString();
            }
        },
        /** 신청확인 화면 */
        REVIEW(R.string.title_review, R.string.url_review, false){
            // Two positional arguments: sno then ono. One argument gives only sno.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }
                if (args.length > 1) {
                    sb.append("&ono=" + args[1]);
                }
                return sb.toString();
            }
        },
        /** 신청완료 화면 */
        REVIEW_FINISH(R.string.title_review_finish, R.string.url_review_finish, false){
            // Same sno and ono layout as REVIEW, on its own path resource.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }
                if (args.length > 1) {
                    sb.append("&ono=" + args[1]);
                }
                return sb.toString();
            }
        },
        /** 신청상세 화면(빈페이지) */
        REVIEW_DETAIL(R.string.title_review_detail, R.string.url_review_detail, false){
            // Same sno and ono layout as REVIEW, on its own path resource.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }
                if (args.length > 1) {
                    sb.append("&ono=" + args[1]);
                }
                return sb.toString();
            }
        },

        /** 인앱결제 화면 */
        ONLINE_PAYMENT(R.string.title_payment, R.string.url_payment_softbank_jump, false){
            // Positions zero and one become method and transition; values are appended as given.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&method=" + args[0]);
                }
                if (args.length > 1) {
                    sb.append("&transition=" + args[1]);
                }
                return sb.toString();
            }
        },
        /** 인앱결제 SELECT 화면 */
        ONLINE_PAYMENT_SELECT(R.string.title_payment, R.string.url_payment_select, false) {
            // After the optional sno the query always ends with a push flag.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }

                // push is on only when the system reports notifications enabled for the app and a
                // push token is stored; either one missing gives off. This is read fresh on every
                // call, so a URL built after the user changes the setting reflects the new state.
                final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                final boolean isNotificationAreEnabled = notificationManagerCompat.areNotificationsEnabled();
                final String token = AppPreferences.getPushToken(context);
                sb.append("&push=" + ((isNotificationAreEnabled && !TextUtils.isEmpty(token)) ? "on" : "off"));

                return sb.toString();
            }
        },
        /** 결제 설정 */
        PAYMENT_SETTING(R.string.drawer_payment_setting_title, R.string.url_payment_setting, false) {
            // Sends the token and the window fragment only.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                return sb.toString();
            }
        },
        /** 주문 이력 */
        ORDER_HISTORY(R.string.drawer_order_history_title, R.string.url_order_history, false) {
            // Empty query: the order history URL is just the base and the path.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                return "";
            }
        },
        /** 즐겨찾기 */
        FAVORITE(R.string.drawer_favorite_title, R.string.url_favorite, false) {
            // Empty query: the URL is just the base and the path.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                return "";
            }
        },
        /** 예약 설정 */
        ORDER_TIME_SETTING(R.string.title_order_time_setting, R.string.url_order_time_setting, false){
            // act=fend and res=5 are fixed and written on every call before the optional sno. The
            // sno value is added with two appends, which gives the same text as the concatenated
            // form used elsewhere.
            @Override
            public String buildQuery(final Context context, final Object... args) {

                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                sb.append("&act=fend");
                sb.append("&res=5");

                if (args.length > 0) {
                    sb.append("&sno=");
                    sb.append(args[0]);
                }
                return sb.toString();
            }
        },
        /** 오픈소스 */
        LICENSE(R.string.drawer_license_title, R.string.url_license, false) {
            // Empty query: the URL is just the base and the path.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                return "";
            }
        },

        /** QR 신청 결제후 조리중페이지 **/
        QR_PROGRESS(R.string.qr_progress_title, R.string.url_qr_progress, false) {
            // Replaces the base-plus-path address with a file URL inside the app's assets, so
            // neither the server base nor urlResId takes part and no suffix is added. The query
            // from buildQuery is attached directly to the asset path, and the finished URL is
            // logged.
            @Override
            public String getUrl(final Context applicationContext, final Object... args) {
                final String strQrProgressInProgressPageUrl = "file:///android_asset/QR/in_progress.html";

                String finalUrl = strQrProgressInProgressPageUrl
                        + buildQuery(applicationContext, Arrays.copyOf(args, args.length));

                Logger.logError("PageManager.getUrl:" + finalUrl);
                return finalUrl;
            }

            // Eleven optional string positions: 0 PageTitle, 1 image, 2 ShopName, 3 TableName, 4
            // Description, 5 AlertTitle, 6 AlertStopEngine, 7 AlertNoFire, 8 AlertNoPhone, 9
            // CustomerId, 10 OrderSNo. Every argument is cast to String, so a non-String value
            // throws ClassCastException. UTF-8 is a charset every Java platform must support, so
            // the empty catch blocks do not leave values unset in practice.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                String strEncodedPageTitle = "";
                String strEncodedImgUrl = "";
                String strEncodedShopName = "";
                String strEncodedTableName = "";
                String strEncodedDescription = "";
                String strEncodedAlertTitle = "";
                String strEncodedAlertStopEngine = "";
                String strEncodedAlertNoFire = "";
                String strEncodedAlertNoPhone = "";
                String strEncodedCustomerId = "";
                String strEncodedOrderSNo = "";

                // A missing or null argument keeps its value at "", and later checks read "" as
                // absent, so the key is left out.
                if (args.length > 0) {
                    if (args[0] != null) {
                        final String s = (String) args[0];
                        try {
                            strEncodedPageTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                // encoded but not passed to the page
                if (args.length > 1) {
                    if (args[1] != null) {
                        final String s = (String) args[1];
                        try {
                            strEncodedImgUrl = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 2) {
                    if (args[2] != null) {
                        final String s = (String) args[2];
                        try {
                            strEncodedShopName = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 3) {
                    if (args[3] != null) {
                        final String s = (String) args[3];
                        try {
                            strEncodedTableName = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 4) {
                    if (args[4] != null) {
                        final String s = (String) args[4];
                        try {
                            strEncodedDescription = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 5) {
                    if (args[5] != null) {
                        final String s = (String) args[5];
                        try {
                            strEncodedAlertTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 6) {
                    if (args[6] != null) {
                        final String s = (String) args[6];
                        try {
                            strEncodedAlertStopEngine = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 7) {
                    if (args[7] != null) {
                        final String s = (String) args[7];
                        try {
                            strEncodedAlertNoFire = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 8) {
                    if (args[8] != null) {
                        final String s = (String) args[8];
                        try {
                            strEncodedAlertNoPhone = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 9) {
                    if (args[9] != null) {
                        final String s = (String) args[9];
                        try {
                            strEncodedCustomerId = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 10) {
                    if (args[10] != null) {
                        final String s = (String) args[10];
                        try {
                            strEncodedOrderSNo = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }

                if (!strEncodedPageTitle.isEmpty()) {
                    // URLEncoder produces form encoding, so each value is adjusted afterwards. "+"
                    // becomes %20; the encoder only emits "+" for a space, since a literal plus
                    // becomes %2B. Encoded commas and colons go back to literal characters.
                    // Example: "Pump 3, Bay:A" encodes to "Pump+3%2C+Bay%3AA" and is appended as
                    // "Pump%203,%20Bay:A". A literal "%2C" typed in the input is encoded as
                    // "%252C", which these replacements leave alone. PageTitle, or a bare "?" when
                    // it is empty, opens the query before every "&" key.
                    sb.append("?PageTitle=" + strEncodedPageTitle
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                } else {
                    // Writing a bare "?" keeps later "&" keys inside a query: with no title and
                    // shop name "A" the result is "?&ShopName=A".
                    sb.append("?");
                }

                // Each remaining key appears only when its value is non-empty, so an empty string
                // and a null argument are treated the same and leave the key out. Keys follow a
                // fixed order regardless of which arguments were given.
                if (!strEncodedShopName.isEmpty()) {
                    sb.append("&ShopName=" + strEncodedShopName
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedTableName.isEmpty()) {
                    sb.append("&TableName=" + strEncodedTableName
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedDescription.isEmpty()) {
                    sb.append("&Description=" + strEncodedDescription
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedAlertTitle.isEmpty()) {
                    sb.append("&AlertTitle=" + strEncodedAlertTitle
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedAlertStopEngine.isEmpty()) {
                    sb.append("&AlertStopEngine=" + strEncodedAlertStopEngine
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedAlertNoFire.isEmpty()) {
                    sb.append("&AlertNoFire=" + strEncodedAlertNoFire
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedAlertNoPhone.isEmpty()) {
                    sb.append("&AlertNoPhone=" + strEncodedAlertNoPhone
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedCustomerId.isEmpty()) {
                    sb.append("&CustomerId=" + strEncodedCustomerId
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedOrderSNo.isEmpty()) {
                    sb.append("&OrderSNo=" + strEncodedOrderSNo
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                // The finished query is logged with the constant's name before it is returned.
                Logger.logError("QR_PROGRESS, " + sb);
                return sb.toString();
            }
        },
        /**
         * Follows the QR_PROGRESS pattern with its own asset page and a shorter argument list that
         * carries an image address to the page but no alert texts.
         */
        QR_PROGRESS_CARWASH(R.string.qr_progress_title, R.string.url_qr_progress, false) {
            // Builds the asset file URL plus query exactly as QR_PROGRESS does, differing only in
            // the file name; logs the result.
            @Override
            public String getUrl(final Context applicationContext, final Object... args) {
                final String strQrProgressInProgressPageUrl = "file:///android_asset/QR/in_progress_carwash.html";

                String finalUrl = strQrProgressInProgressPageUrl
                        + buildQuery(applicationContext, Arrays.copyOf(args, args.length));

                Logger.logError("PageManager.getUrl:" + finalUrl);
                return finalUrl;
            }

            // Seven optional string positions: 0 PageTitle, 1 ImageUrl, 2 ShopName, 3 TableName, 4
            // Description, 5 CustomerId, 6 OrderSNo. Position five is CustomerId here, while in
            // QR_PROGRESS it is AlertTitle, so callers must not reuse the other list.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                String strEncodedPageTitle = "";
                String strEncodedImgUrl = "";
                String strEncodedShopName = "";
                String strEncodedTableName = "";
                String strEncodedDescription = "";
                String strEncodedCustomerId = "";
                String strEncodedOrderSNo = "";

                if (args.length > 0) {
                    if (args[0] != null) {
                        final String s = (String) args[0];
                        try {
                            strEncodedPageTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 1) {
                    if (args[1] != null) {
                        final String s = (String) args[1];
                        try {
                            strEncodedImgUrl = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 2) {
                    if (args[2] != null) {
                        final String s = (String) args[2];
                        try {
                            strEncodedShopName = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 3) {
                    if (args[3] != null) {
                        final String s = (String) args[3];
                        try {
                            strEncodedTableName = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 4) {
                    if (args[4] != null) {
                        final String s = (String) args[4];
                        try {
                            strEncodedDescription = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 5) {
                    if (args[5] != null) {
                        final String s = (String) args[5];
                        try {
                            strEncodedCustomerId = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 6) {
                    if (args[6] != null) {
                        final String s = (String) args[6];
                        try {
                            strEncodedOrderSNo = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }

                // The title and a bare "?" when it is empty work as in QR_PROGRESS.
                if (!strEncodedPageTitle.isEmpty()) {
                    sb.append("?PageTitle=" + strEncodedPageTitle
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                } else {
                    sb.append("?");
                }

                // ImageUrl keeps the plain form-encoded text without the space, comma and colon
                // adjustments: "a b,c" is sent as "a+b%2Cc". The value is never null here, so
                // TextUtils.isEmpty acts like the isEmpty checks around it.
                if (!TextUtils.isEmpty(strEncodedImgUrl)) {
                    sb.append("&ImageUrl=" + strEncodedImgUrl);
                }

                // Remaining keys are optional and follow the same skip-if-empty rule as in
                // QR_PROGRESS.
                if (!strEncodedShopName.isEmpty()) {
                    sb.append("&ShopName=" + strEncodedShopName
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedTableName.isEmpty()) {
                    sb.append("&TableName=" + strEncodedTableName
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedDescription.isEmpty()) {
                    sb.append("&Description=" + strEncodedDescription
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedCustomerId.isEmpty()) {
                    sb.append("&CustomerId=" + strEncodedCustomerId
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                if (!strEncodedOrderSNo.isEmpty()) {
                    sb.append("&OrderSNo=" + strEncodedOrderSNo
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                // The query is logged under this constant's name.
                Logger.logError("QR_PROGRESS_CARWASH, " + sb);
                return sb.toString();
            }
        },

        /** QR 신청 결제후 조리완료화면 **/
        QR_COMPLETE(R.string.qr_complete_title, R.string.url_qr_complete, false) {
            // Returns the asset page address alone; no query is attached and the arguments are not
            // used by this method.
            @Override
            public String getUrl(final Context applicationContext, final Object... args) {
                final String strQrProgressCompletePageUrl = "file:///android_asset/QR/QR_Result.html";

                Logger.logError("PageManager.getUrl:" + strQrProgressCompletePageUrl);
                return strQrProgressCompletePageUrl;
            }

            // Unlike REVIEW, the first argument here is ono and the second sno, so callers must
            // pass them in that order.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                if (args.length > 0) {
                    sb.append("&ono=");
                    sb.append(args[0]);
                }
                if (args.length > 1) {
                    sb.append("&sno=");
                    sb.append(args[1]);
                }

                Logger.logError("QR_COMPLETE, " + sb);
                return sb.toString();
            }
        },
        /** QR 결제완료 화면 **/
        QR_REFUEL_ENABLE(R.string.qr_pay_complete_title, R.string.url_qr_pay_complete, false) {
            // Asset page plus query, assembled and logged like QR_PROGRESS.
            @Override
            public String getUrl(final Context applicationContext, final Object... args) {
                final String strQrProgressCompletePageUrl = "file:///android_asset/QR/refuel_ok.html";

                String finalUrl = strQrProgressCompletePageUrl
                        + buildQuery(applicationContext, Arrays.copyOf(args, args.length));

                Logger.logError("PageManager.getUrl:" + finalUrl);
                return finalUrl;
            }

            // Nine optional string positions: 0 PageTitle, 1 image, 2 Description, 3 AlertTitle, 4
            // AlertStopEngine, 5 AlertNoFire, 6 AlertNoPhone, 7 CustomerId, 8 OrderSNo. There are
            // no shop or table positions, so Description moves to position two.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                String strEncodedPageTitle = "";
                String strEncodedImgUrl = "";
                String strEncodedDescription = "";
                String strEncodedAlertTitle = "";
                String strEncodedAlertStopEngine = "";
                String strEncodedAlertNoFire = "";
                String strEncodedAlertNoPhone = "";
                String strEncodedCustomerId = "";
                String strEncodedOrderSNo = "";

                if (args.length > 0) {
                    if (args[0] != null) {
                        final String s = (String) args[0];
                        try {
                            strEncodedPageTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                // encoded but not passed to the page
                if (args.length > 1) {
                    if (args[1] != null) {
                        final String s = (String) args[1];
                        try {
                            strEncodedImgUrl = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 2) {
                    if (args[2] != null) {
                        final String s = (String) args[2];
                        try {
                            strEncodedDescription = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 3) {
                    if (args[3] != null) {
                        final String s = (String) args[3];
                        try {
                            strEncodedAlertTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 4) {
                    if (args[4] != null) {
                        final String s = (String) args[4];
                        try {
                            strEncodedAlertStopEngine = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 5) {
                    if (args[5] != null) {
                        final String s = (String) args[5];
                        try {
                            strEncodedAlertNoFire = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 6) {
                    if (args[6] != null) {
                        final String s = (String) args[6];
                        try {
                            strEncodedAlertNoPhone = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 7) {
                    if (args[7] != null) {
                        final String s = (String) args[7];
                        try {
                            strEncodedCustomerId = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 8) {
                    if (args[8] != null) {
                        final String s = (String) args[8];
                        try {
                            strEncodedOrderSNo = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }

                // Title handling matches QR_PROGRESS: the encoded title, or a bare "?" when empty.
                if (!strEncodedPageTitle.isEmpty()) {
                    sb.append("?PageTitle=" + strEncodedPageTitle
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                } else {
                    sb.append("?");
                }

                // Description is the only key after the title that is left out when empty.
                if (!strEncodedDescription.isEmpty()) {
                    sb.append("&Description=" + strEncodedDescription
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                // From here on every key is always written; when a value is empty the ternary
                // appends that empty string, leaving the key bare. With only a title the query
                // reads
                // "?PageTitle=T&AlertTitle=&AlertStopEngine=&AlertNoFire=&AlertNoPhone=&CustomerId=&OrderSNo=".
                // The page therefore always receives these keys, even without values.
                sb.append("&AlertTitle=" + ((!TextUtils.isEmpty(strEncodedAlertTitle))
                        ? strEncodedAlertTitle
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertTitle
                ));

                sb.append("&AlertStopEngine=" + ((!TextUtils.isEmpty(strEncodedAlertStopEngine))
                        ? strEncodedAlertStopEngine
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertStopEngine
                ));

                sb.append("&AlertNoFire=" + ((!TextUtils.isEmpty(strEncodedAlertNoFire))
                        ? strEncodedAlertNoFire
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertNoFire
                ));

                sb.append("&AlertNoPhone=" + ((!TextUtils.isEmpty(strEncodedAlertNoPhone))
                        ? strEncodedAlertNoPhone
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertNoPhone
                ));

                sb.append("&CustomerId=" + ((!TextUtils.isEmpty(strEncodedCustomerId))
                        ? strEncodedCustomerId
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedCustomerId
                ));

                sb.append("&OrderSNo=" + ((!TextUtils.isEmpty(strEncodedOrderSNo))
                        ? strEncodedOrderSNo
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedOrderSNo
                ));

                // Logs the query under this constant's name.
                Logger.logError("QR_REFUEL_ENABLE, " + sb);
                return sb.toString();
            }
        },
        /**
         * Uses its own asset page and a five-position argument list with no alert texts.
         */
        QR_CARWASH_ENABLE(R.string.qr_pay_complete_title, R.string.url_qr_pay_complete, false) {
            // Asset page plus query, assembled and logged like QR_PROGRESS.
            @Override
            public String getUrl(final Context applicationContext, final Object... args) {
                final String strQrProgressCompletePageUrl = "file:///android_asset/QR/carwash_ok.html";

                String finalUrl = strQrProgressCompletePageUrl
                        + buildQuery(applicationContext, Arrays.copyOf(args, args.length));

                Logger.logError("PageManager.getUrl:" + finalUrl);
                return finalUrl;
            }

            // Positions: 0 PageTitle, 1 image, 2 Description, 3 CustomerId, 4 OrderSNo. CustomerId
            // sits at position three here but at position seven in QR_REFUEL_ENABLE.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                String strEncodedPageTitle = "";
                String strEncodedImgUrl = "";
                String strEncodedDescription = "";
                String strEncodedCustomerId = "";
                String strEncodedOrderSNo = "";

                if (args.length > 0) {
                    if (args[0] != null) {
                        final String s = (String) args[0];
                        try {
                            strEncodedPageTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                // encoded but not passed to the page
                if (args.length > 1) {
                    if (args[1] != null) {
                        final String s = (String) args[1];
                        try {
                            strEncodedImgUrl = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 2) {
                    if (args[2] != null) {
                        final String s = (String) args[2];
                        try {
                            strEncodedDescription = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 3) {
                    if (args[3] != null) {
                        final String s = (String) args[3];
                        try {
                            strEncodedCustomerId = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 4) {
                    if (args[4] != null) {
                        final String s = (String) args[4];
                        try {
                            strEncodedOrderSNo = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }

                if (!strEncodedPageTitle.isEmpty()) {
                    sb.append("?PageTitle=" + strEncodedPageTitle
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                } else {
                    sb.append("?");
                }

                // Description is omitted when empty, as in QR_REFUEL_ENABLE.
                if (!strEncodedDescription.isEmpty()) {
                    sb.append("&Description=" + strEncodedDescription
                            .replace("+", "%20")
                            .replace("%2C", ",")
                            .replace("%3A", ":")
                    );
                }

                // CustomerId and OrderSNo are always written, bare when their arguments are
                // missing or null.
                sb.append("&CustomerId=" + ((!TextUtils.isEmpty(strEncodedCustomerId))
                        ? strEncodedCustomerId
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedCustomerId
                ));

                sb.append("&OrderSNo=" + ((!TextUtils.isEmpty(strEncodedOrderSNo))
                        ? strEncodedOrderSNo
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedOrderSNo
                ));

                // Logs the query under this constant's name.
                Logger.logError("QR_CARWASH_ENABLE, " + sb);
                return sb.toString();
            }
        },
        /**
         * Builds the full-service progress page from its own asset file and a thirteen-position
         * argument list with no image position.
         */
        QR_PROGRESS_FULL_SERVICE(R.string.qr_progress_title, R.string.url_qr_progress, false) {
            // Asset page plus query, assembled and logged like QR_PROGRESS.
            @Override
            public String getUrl(final Context applicationContext, final Object... args) {
                final String strQrProgressInProgressPageUrl = "file:///android_asset/QR/in_progress_fullservice.html";

                String finalUrl = strQrProgressInProgressPageUrl
                        + buildQuery(applicationContext, Arrays.copyOf(args, args.length));

                Logger.logError("PageManager.getUrl:" + finalUrl);
                return finalUrl;
            }

            // Positions: 0 PageTitle, 1 ShopName, 2 TableName, 3 Description, 4
            // ShortenProductName, 5 ShortenProductNameColor, 6 ReceptionNumText, 7 ReceptionNum, 8
            // AlertTitle, 9 AlertStopEngineFull, 10 AlertNoFireFull, 11 CustomerId, 12 OrderSNo.
            // With no image slot, ShopName is at position one instead of two as in QR_PROGRESS.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                String strEncodedPageTitle = "";
                String strEncodedShopName = "";
                String strEncodedTableName = "";
                String strEncodedDescription = "";
                String strEncodedText4 = "";
                String strEncodedText5 = "";
                String strEncodedReceptionWord = "";
                String strEncodedReceptionNumber = "";
                String strEncodedAlertTitle = "";
                String strEncodedAlertStopEngine = "";
                String strEncodedAlertNoFire = "";
                String strEncodedCustomerId = "";
                String strEncodedOrderSNo = "";

                if (args.length > 0) {
                    if (args[0] != null) {
                        final String s = (String) args[0];
                        try {
                            strEncodedPageTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 1) {
                    if (args[1] != null) {
                        final String s = (String) args[1];
                        try {
                            strEncodedShopName = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 2) {
                    if (args[2] != null) {
                        final String s = (String) args[2];
                        try {
                            strEncodedTableName = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 3) {
                    if (args[3] != null) {
                        final String s = (String) args[3];
                        try {
                            strEncodedDescription = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 4) {
                    if (args[4] != null) {
                        final String s = (String) args[4];
                        try {
                            strEncodedText4 = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 5) {
                    if (args[5] != null) {
                        final String s = (String) args[5];
                        try {
                            strEncodedText5 = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 6) {
                    if (args[6] != null) {
                        final String s = (String) args[6];
                        try {
                            strEncodedReceptionWord = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 7) {
                    if (args[7] != null) {
                        final String s = (String) args[7];
                        try {
                            strEncodedReceptionNumber = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 8) {
                    if (args[8] != null) {
                        final String s = (String) args[8];
                        try {
                            strEncodedAlertTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 9) {
                    if (args[9] != null) {
                        final String s = (String) args[9];
                        try {
                            strEncodedAlertStopEngine = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 10) {
                    if (args[10] != null) {
                        final String s = (String) args[10];
                        try {
                            strEncodedAlertNoFire = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 11) {
                    if (args[11] != null) {
                        final String s = (String) args[11];
                        try {
                            strEncodedCustomerId = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 12) {
                    if (args[12] != null) {
                        final String s = (String) args[12];
                        try {
                            strEncodedOrderSNo = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }

                // Every key is always written, including PageTitle, so the query always starts
                // with "?PageTitle=" and never needs the bare "?" branch. With no arguments it
                // holds all thirteen keys with empty values.
                sb.append("?PageTitle=" + ((!strEncodedPageTitle.isEmpty())
                        ? strEncodedPageTitle
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedPageTitle
                ));

                sb.append("&ShopName=" + ((!strEncodedShopName.isEmpty())
                        ? strEncodedShopName
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedShopName

                ));

                sb.append("&TableName=" + ((!strEncodedTableName.isEmpty())
                        ? strEncodedTableName
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedTableName

                ));

                sb.append("&Description=" + ((!strEncodedDescription.isEmpty())
                        ? strEncodedDescription
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedDescription
                ));

                // The value at position four goes out under ShortenProductName and position five
                // under ShortenProductNameColor; the local variable names do not match the keys.
                sb.append("&ShortenProductName=" + ((!strEncodedText4.isEmpty())
                        ? strEncodedText4
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedText4
                ));

                sb.append("&ShortenProductNameColor=" + ((!strEncodedText5.isEmpty())
                        ? strEncodedText5
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedText5
                ));

                // Position six becomes ReceptionNumText and position seven ReceptionNum.
                sb.append("&ReceptionNumText=" + ((!strEncodedReceptionWord.isEmpty())
                        ? strEncodedReceptionWord
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedReceptionWord
                ));

                sb.append("&ReceptionNum=" + ((!strEncodedReceptionNumber.isEmpty())
                        ? strEncodedReceptionNumber
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedReceptionNumber
                ));

                sb.append("&AlertTitle=" + ((!strEncodedAlertTitle.isEmpty())
                        ? strEncodedAlertTitle
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertTitle
                ));

                // The alert keys here end in Full, so the page reads different names than
                // QR_PROGRESS sends for the same kind of text.
                sb.append("&AlertStopEngineFull=" + ((!strEncodedAlertStopEngine.isEmpty())
                        ? strEncodedAlertStopEngine
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertStopEngine
                ));

                sb.append("&AlertNoFireFull=" + ((!strEncodedAlertNoFire.isEmpty())
                        ? strEncodedAlertNoFire
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertNoFire
                ));

                sb.append("&CustomerId=" + ((!strEncodedCustomerId.isEmpty())
                        ? strEncodedCustomerId
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedCustomerId

                ));

                sb.append("&OrderSNo=" + ((!strEncodedOrderSNo.isEmpty())
                        ? strEncodedOrderSNo
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedOrderSNo

                ));

                // Logs the query under this constant's name.
                Logger.logError("QR_PROGRESS_FULL_SERVICE, " + sb);
                return sb.toString();
            }
        },
        /**
         * Builds the full-service refuel page from its own asset file and a ten-position argument
         * list.
         */
        QR_REFUEL_ENABLE_FULL_SERVICE(R.string.qr_pay_complete_title, R.string.url_qr_pay_complete, false) {
            // Asset page plus query, assembled and logged like QR_PROGRESS.
            @Override
            public String getUrl(final Context applicationContext, final Object... args) {
                final String strQrProgressCompletePageUrl = "file:///android_asset/QR/refuel_fullservice.html";

                String finalUrl = strQrProgressCompletePageUrl
                        + buildQuery(applicationContext, Arrays.copyOf(args, args.length));

                Logger.logError("PageManager.getUrl:" + finalUrl);
                return finalUrl;
            }

            // Positions: 0 PageTitle, 1 ShortenProductName, 2 ShortenProductNameColor, 3
            // ReceptionNumText, 4 ReceptionNum, 5 AlertTitle, 6 AlertStopEngineFull, 7
            // AlertNoFireFull, 8 CustomerId, 9 OrderSNo. There are no shop, table or description
            // positions, so the product texts move up to one and two.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                String strEncodedPageTitle = "";
                String strEncodedText4 = "";
                String strEncodedText5 = "";
                String strEncodedReceptionWord = "";
                String strEncodedReceptionNumber = "";
                String strEncodedAlertTitle = "";
                String strEncodedAlertStopEngine = "";
                String strEncodedAlertNoFire = "";
                String strEncodedCustomerId = "";
                String strEncodedOrderSNo = "";

                if (args.length > 0) {
                    if (args[0] != null) {
                        final String s = (String) args[0];
                        try {
                            strEncodedPageTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 1) {
                    if (args[1] != null) {
                        final String s = (String) args[1];
                        try {
                            strEncodedText4 = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 2) {
                    if (args[2] != null) {
                        final String s = (String) args[2];
                        try {
                            strEncodedText5 = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 3) {
                    if (args[3] != null) {
                        final String s = (String) args[3];
                        try {
                            strEncodedReceptionWord = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 4) {
                    if (args[4] != null) {
                        final String s = (String) args[4];
                        try {
                            strEncodedReceptionNumber = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 5) {
                    if (args[5] != null) {
                        final String s = (String) args[5];
                        try {
                            strEncodedAlertTitle = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 6) {
                    if (args[6] != null) {
                        final String s = (String) args[6];
                        try {
                            strEncodedAlertStopEngine = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 7) {
                    if (args[7] != null) {
                        final String s = (String) args[7];
                        try {
                            strEncodedAlertNoFire = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 8) {
                    if (args[8] != null) {
                        final String s = (String) args[8];
                        try {
                            strEncodedCustomerId = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }
                if (args.length > 9) {
                    if (args[9] != null) {
                        final String s = (String) args[9];
                        try {
                            strEncodedOrderSNo = URLEncoder.encode(s, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                }

                // As in QR_PROGRESS_FULL_SERVICE, every key is always written, so all ten appear
                // even when empty.
                sb.append("?PageTitle=" + ((!strEncodedPageTitle.isEmpty())
                        ? strEncodedPageTitle
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedPageTitle
                ));

                sb.append("&ShortenProductName=" + ((!strEncodedText4.isEmpty())
                        ? strEncodedText4
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedText4
                ));

                sb.append("&ShortenProductNameColor=" + ((!strEncodedText5.isEmpty())
                        ? strEncodedText5
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedText5
                ));

                sb.append("&ReceptionNumText=" + ((!strEncodedReceptionWord.isEmpty())
                        ? strEncodedReceptionWord
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedReceptionWord
                ));

                sb.append("&ReceptionNum=" + ((!strEncodedReceptionNumber.isEmpty())
                        ? strEncodedReceptionNumber
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedReceptionNumber
                ));

                sb.append("&AlertTitle=" + ((!strEncodedAlertTitle.isEmpty())
                        ? strEncodedAlertTitle
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertTitle
                ));

                sb.append("&AlertStopEngineFull=" + ((!strEncodedAlertStopEngine.isEmpty())
                        ? strEncodedAlertStopEngine
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertStopEngine
                ));

                sb.append("&AlertNoFireFull=" + ((!strEncodedAlertNoFire.isEmpty())
                        ? strEncodedAlertNoFire
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedAlertNoFire
                ));

                sb.append("&CustomerId=" + ((!strEncodedCustomerId.isEmpty())
                        ? strEncodedCustomerId
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedCustomerId

                ));

                sb.append("&OrderSNo=" + ((!strEncodedOrderSNo.isEmpty())
                        ? strEncodedOrderSNo
                        .replace("+", "%20")
                        .replace("%2C", ",")
                        .replace("%3A", ":")
                        : strEncodedOrderSNo

                ));

                // Logs the query under this constant's name.
                Logger.logError("QR_REFUEL_ENABLE_FULL_SERVICE, " + sb);
                return sb.toString();
            }
        },

        /** 튜터리얼(처음부터보기) **/
        TUTORIAL(R.string.title_tutorial, R.string.url_tutorial, false) {
            // Each argument is cast to String before the emptiness check, so a non-String value
            // throws ClassCastException. TextUtils.isEmpty is true for null and "", so either one
            // leaves its key out. Position zero is sno and position one tuid.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                if (args.length > 0) {
                    if (!TextUtils.isEmpty((String) args[0])) {
                        sb.append("&sno=" + args[0]);
                    }
                }

                if (args.length > 1) {
                    if (!TextUtils.isEmpty((String) args[1])) {
                        sb.append("&tuid=" + args[1]);
                    }
                }

                return sb.toString();
            }
        },
        /** 계정 관리 **/
        ACCOUNT(R.string.drawer_account_title, R.string.url_account, false) {
            // account_token is always written. A null token is appended as the text null by
            // StringBuffer, and an empty one leaves the key bare.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                sb.append("&account_token=");
                sb.append(AppPreferences.getAccountToken(context));

                // result is added only for a non-null first argument; any other value, including
                // "", is appended as given.
                if (args.length > 0) {
                    if (args[0] != null) {
                        sb.append("&result=");
                        sb.append(args[0]);
                    }
                }

                Logger.logError("ACCOUNT, " + sb);
                return sb.toString();
            }
        },
        /** Subscription Initial **/
        SUBSCRIPTION(R.string.subscription_title, R.string.url_subscription, false) {
            // Adds sno from the first argument and logs the query under this constant's name.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                if (args.length > 0) {
                    sb.append("&sno=");
                    sb.append(args[0]);
                }

                Logger.logError("SUBSCRIPTION, " + sb);
                return sb.toString();
            }
        },
        /** Subscription open result **/
        SUBSCRIPTION_RESULT(R.string.subscription_title, R.string.url_subscription_result, false) {
            // Builds this constant's own URL with no arguments, parses it and the target, and
            // compares only their paths. Query, scheme and host are ignored, so a target on
            // another host with the same path still matches. Either path being empty gives false.
            // An unparseable target throws MalformedURLException, and the internal getUrl call
            // writes a log entry each time.
            @Override
            public boolean matchesUrl(final Context _context, final String targetUrl) throws MalformedURLException {
                final String baseAsset = getUrl(_context);

                final URL url = new URL(baseAsset);
                final URL targetURL = new URL(targetUrl);

                return !TextUtils.isEmpty(url.getPath())
                        && !TextUtils.isEmpty(targetURL.getPath()) ?
                        // Schema and host are not considered in the comparison here
                        // MUST be equal them full path
                        url.getPath().equals(targetURL.getPath()) : false;
            }
            // The empty query leaves the page address as base plus path, which is all matchesUrl
            // compares.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();

                return sb.toString();
            }
        },
        /** Subscription detail change **/
        SUBSCRIPTION_DETAIL_CHANGE(R.string.subscription_title, R.string.url_subscription_detail, false) {
            // Matches only when the paths are equal and the target's query contains act=change.
            // URL.getPath leaves out the query, so this constant's own "?act=change" does not
            // affect the path test.
            @Override
            public boolean matchesUrl(final Context _context, final String targetUrl) throws MalformedURLException {
                final String baseAsset = getUrl(_context);

                final URL url = new URL(baseAsset);
                final URL targetURL = new URL(targetUrl);

                // Schema and host are not considered in the comparison here
                // MUST be equal them full path
                if (!TextUtils.isEmpty(url.getPath())
                        && !TextUtils.isEmpty(targetURL.getPath())
                        && url.getPath().equals(targetURL.getPath())) {
                    // getQuery is null when the target has no "?", which the null check turns into
                    // no match. contains is a substring test, so a query such as "x=1&act=change"
                    // also matches.
                    final String strParams = targetURL.getQuery();
                    if (strParams != null && strParams.contains("act=change")) {
                        return true;
                    }
                }

                return false;
            }
            // Writes the same marker matchesUrl looks for, so the page this constant opens is
            // recognized by this constant.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?act=change");

                return sb.toString();
            }
        },
        /** Subscription plan confirm (update) **/
        SUBSCRIPTION_PLAN_CONFIRM_UPD(R.string.subscription_title, R.string.url_subscription_plan_confirm, false) {
            // Shares its path resource with SUBSCRIPTION_PLAN_CONFIRM_STOP, so only the query
            // marker info=upd tells the two apart; a query that contained both markers would match
            // both constants.
            @Override
            public boolean matchesUrl(final Context _context, final String targetUrl) throws MalformedURLException {
                final String baseAsset = getUrl(_context);

                final URL url = new URL(baseAsset);
                final URL targetURL = new URL(targetUrl);

                // Schema and host are not considered in the comparison here
                // MUST be equal them full path
                if (!TextUtils.isEmpty(url.getPath())
                        && !TextUtils.isEmpty(targetURL.getPath())
                        && url.getPath().equals(targetURL.getPath())) {
                    final String strParams = targetURL.getQuery();
                    if (strParams != null && strParams.contains("info=upd")) {
                        return true;
                    }
                }

                return false;
            }

            // Writes the info=upd marker that matchesUrl above checks for.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?info=upd");

                return sb.toString();
            }
        },
        /** Subscription plan confirm (stop) **/
        SUBSCRIPTION_PLAN_CONFIRM_STOP(R.string.subscription_title, R.string.url_subscription_plan_confirm, false) {
            // Path equality plus an act=stop substring in the query, mirroring
            // SUBSCRIPTION_PLAN_CONFIRM_UPD on the same path resource.
            @Override
            public boolean matchesUrl(final Context _context, final String targetUrl) throws MalformedURLException {
                final String baseAsset = getUrl(_context);

                final URL url = new URL(baseAsset);
                final URL targetURL = new URL(targetUrl);

                // Schema and host are not considered in the comparison here
                // MUST be equal them full path
                if (!TextUtils.isEmpty(url.getPath())
                        && !TextUtils.isEmpty(targetURL.getPath())
                        && url.getPath().equals(targetURL.getPath())) {
                    final String strParams = targetURL.getQuery();
                    if (strParams != null && strParams.contains("act=stop")) {
                        return true;
                    }
                }

                return false;
            }

            // Writes the act=stop marker that matchesUrl above checks for.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?act=stop");

                return sb.toString();
            }
        },

        /** 택배 설정 */
        DELIVERY(R.string.drawer_delivery_title, R.string.url_delivery, false) {
            // Sends the token and the window fragment, and logs the query.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();

                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                Logger.logError("DELIVERY, " + sb);
                return sb.toString();
            }
        },
        /** 선불카드 화면 */
        PREPAID_CARD(R.string.prepaid_card_title, R.string.url_prepaid_card, false) {
            // Adds an optional sno after the token and fragment, and logs the query.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                if (args.length > 0) {
                    sb.append("&sno=");
                    sb.append(args[0]);
                }

                Logger.logError("PREPAID_CARD, " + sb);
                return sb.toString();
            }
        },
        /** 선불결제 화면 */
        PREPAID_PAY(R.string.prepaid_pay_title, R.string.url_prepaid_pay, false) {
            // Positions are sno then price, both appended unencoded. The log tag reads
            // PREPAID_PAYMENT rather than the constant's name, which is the text to search for in
            // logs.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                if (args.length > 0) {
                    sb.append("&sno=");
                    sb.append(args[0]);
                }

                if (args.length > 1) {
                    sb.append("&price=");
                    sb.append(args[1]);
                }

                Logger.logError("PREPAID_PAYMENT, " + sb);
                return sb.toString();
            }
        },

        /** 결제확인 화면 */
        PAYMENT_CONFIRM(R.string.title_payment_confirm, R.string.url_payment_confirm, false){
            // sno and ono are optional, but the push flag is always appended last, worked out the
            // same way as in ONLINE_PAYMENT_SELECT.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));
                if (args.length > 0) {
                    sb.append("&sno=" + args[0]);
                }
                if (args.length > 1) {
                    sb.append("&ono=" + args[1]);
                }

                final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                final boolean isNotificationAreEnabled = notificationManagerCompat.areNotificationsEnabled();
                final String token = AppPreferences.getPushToken(context);
                sb.append("&push=" + ((isNotificationAreEnabled && !TextUtils.isEmpty(token)) ? "on" : "off"));
                return sb.toString();
            }
        },
        /** 외부연동목록 리스트 화면 */
        EXTERNAL_SERVICE_LIST(R.string.external_service_list_title, R.string.url_external_service_list, false){
            // Sends the token and the window fragment only, and logs them.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                Logger.logError("EXTERNAL_SERVICE_LIST, " + sb);
                return sb.toString();
            }
        },
        /** 신용 크레딧 결제 화면 */
        CREDIT_LINE(R.string.credit_line_title, R.string.url_credit_line, false) {
            // Returns an empty title without asking the language data, whatever title resource the
            // constant holds.
            @Override
            public String getDrawerTitle(final Context context) {
                return "";
            }

            // Adds an optional sno after the token and fragment, and logs the query.
            @Override
            public String buildQuery(final Context context, final Object... args) {
                final StringBuffer sb = new StringBuffer();
                sb.append("?inid=" + AppPreferences.getSessionToken(context));
                sb.append("&" + AppPreferences.getSplashHookParamsWindow(context));

                if (args.length > 0) {
                    sb.append("&sno=");
                    sb.append(args[0]);
                }

                Logger.logError("CREDIT_LINE, " + sb);
                return sb.toString();
            }
        };


        /**
         * Only the four subscription constants override this, so every other page never claims a
         * URL through this check.
         */
        public boolean matchesUrl(final Context _context, final String targetUrl) throws MalformedURLException {
            return false;
        }

        /**
         * 해당 페이지의 URL파라메터를 구하는 메소드(오버라이딩 필수)
         * @param context 컨텍스트
         * @param args 사용파라메터
         * @return 완성된 파라메터문자열
         */
        public abstract String buildQuery(final Context context, final Object... args);


        /**
         * 서버주소를 포함한 페이지 URL을 구하는 메소드(대체로 오버라이딩 불요)
         * @param applicationContext 어플리키션 컨텍스트
         * @return 완성된 페이지 URL
         */
        public final String getFullUrl(final Context applicationContext) {
            // Being final, no constant can change how the base and path are joined. The base ends
            // with a slash and the path string follows with nothing between. getString throws
            // Resources.NotFoundException if urlResId is not a string resource.
            return LiveUrls.resolveBaseUrl(LiveUrls.INSTANCE, applicationContext) + applicationContext.getString(this.urlResId);
        }

        /**
         * 페이지 제목을 구하는 메소드(대체로 오버라이딩 불요)
         * @param context 컨텍스트
         * @return 완성된 페이지 제목
         */
        public String getDrawerTitle(final Context context) {
            // Looks up the section named by the json_drawer string, then reads the key given by
            // this constant's title resource. optString returns "" for a missing key, and a null
            // manager, null context or null section also give "", so callers never receive null.
            final LangManager langManager = LangManager.Instance.get();
            if (langManager != null && context != null) {
                final JSONObject drawerArray = langManager.getSection(context, context.getString(R.string.json_drawer));
                if (drawerArray != null) {
                    return drawerArray.optString(context.getString(this.titleResId));
                }
            }
            return "";
        }

        /**
         * 완성된 페이지 URL을 구하는 메소드(대체로 오버라이딩 불요)
         * @param applicationContext 어플리키션 컨텍스트
         * @param args 사용파라메터
         * @return 완성된 페이지 URL
         */
        public String getUrl(final Context applicationContext, final Object... args) {
            // Joins base plus path, the query and the suffix, in that order. Arrays.copyOf gives
            // buildQuery its own array, so an override that changes entries does not alter the
            // caller's array. For SHOP_DETAIL with argument "12" the result is base, path,
            // "?inid=<token>&<fragment>&sno=12". The URL is logged before it is returned.
            String str = getFullUrl(applicationContext) + buildQuery(applicationContext, Arrays.copyOf(args, args.length)) + getUrlSuffix();
            Logger.logError("PageManager.getUrl:" + str);
            return str;
        }

        /**
         * URL접미어 구하는 메소드
         */
        public String getUrlSuffix() {
            // PRIVACY is the only constant that overrides this; all others add nothing after the
            // query.
            return "";
        }

        /**
         * Used by LANG_CHANGE, SOUND_SETTING and APP_VERSION, each passing secondary -1, drawer
         * item true and visible false.
         */
        PageType(final int titleResId, final int secondaryResId, final int urlResId, final boolean isDrawerItem, final boolean isVisibleInDrawer) {
            assignFields(titleResId, secondaryResId, urlResId, isDrawerItem, isVisibleInDrawer);
        }

        /**
         * Set once during construction through assignFields, with no setters shown. getFullUrl
         * reads urlResId and getDrawerTitle reads titleResId.
         */
        private int titleResId;
        private int urlResId;
        private int secondaryResId;
        private boolean isDrawerItem;
        private boolean isVisible;

        /**
         * Fills secondaryResId with -1 and visibility with true, so the three-argument constants
         * always count as visible.
         */
        PageType(final int titleResId, final int urlResId, final boolean isDrawerItem) {
            assignFields(titleResId, -1, urlResId, isDrawerItem, true);
        }

        /**
         * Both constructors go through here. The parameter order is title, secondary, url, while
         * the shorter constructor's order is title, url, so passing a url id into the secondary
         * slot would go unnoticed because both are plain ints.
         */
        private void assignFields(final int titleResId, final int secondaryResId, final int urlResId, final boolean isDrawerItem, final boolean isVisible) {
            this.titleResId = titleResId;
            this.urlResId = urlResId;
            this.secondaryResId = secondaryResId;
            this.isDrawerItem = isDrawerItem;
            this.isVisible = isVisible;
        }
    }

    /**
     * 각종 후크URL을 정의한 열거형
     */
    public enum HookType {
        /** 이미 앱이 기동했을때에 후크URL 기동용 */
        SPLASH(R.string.hook_splash, -1, -1),
        /** 언어 변경 */
        CHANGE_LANG(R.string.hook_change_language, -1, -1),
        /** 초기화후 상태 알림 */
        INIT(R.string.hook_init, -1, -1),
        /** 카트에 추가후 상태 알림 */
        ADDED_ORDER(R.string.hook_dialog_added_order, -1, -1),
        /** 먹고난 후 상태 알림 */
        SAVE_MYFOOD(R.string.hook_dialog_save_myfood, -1, -1),
        /** 대기중 먹고난 후 상태 알림 */
        PENDING_MYFOOD(R.string.hook_dialog_pending_myfood, -1, -1),
        /** 다른 매장에서 신청시 알림 */
        OTHER_SHOP(R.string.hook_dialog_other_shop, -1, -1),
        /** 다른 매장에서 신청시 슬라이드되었다가 등록되어 있던 신청 유지 */
        OTHER_SHOP_FIX(R.string.hook_dialog_other_shop_fix, -1, -1),
        /** 지도보기 */
        MAPS_SHOW(R.string.hook_maps_show, -1, -1),
        /** 요청벨*/
        CALL_BELL(R.string.hook_call_bell, -1, -1),
        /** 메뉴추가버튼 비활성일때 알림 */
        DIALOG_NO_PB(R.string.hook_dialog_no_pb, -1, -1),
        /** https://설비 */
        LOADING_CLOSE_HTTPS(R.string.hook_loading_dialog_close_https, -1, -1),
        /** http://설비 */
        LOADING_CLOSE_HTTP(R.string.hook_loading_dialog_close_http, -1, -1),
        /** 카트, 메뉴 relode*/
        RELOAD_MENU_LIST(R.string.hook_reload_menu_list, -1, -1),
        /** 인앱결제완료*/
        ONLINE_PAYMENT_FINISH(R.string.hook_payment_finish_spb, -1, -1),
        /** 주문창 알림 */
        ALERT_ORDER(R.string.hook_alert_order, -1, -1),
        /** 메뉴추가버튼 비활성일때 다른신청이 있는 경우 알림 */
        ALERT_OTHER_ORDER(R.string.alert_other_order, -1, -1),
        /** 인앱결제 플러그인 */
        ONLINE_PAYMENT_SELECTED(R.string.hook_payment_selected, -1, -1),
        /** push 설정 */
        SETTING_PUSH(R.string.hook_setting_push, -1, -1),
        /** 갱신 **/
        UPDATE(R.string.hook_update, -1, -1),
        /** 미갱신 **/
        NO_UPDATE(R.string.hook_no_update, -1, -1),
        /** 웨체트 **/
        INAPP_WECHATPAY(R.string.hook_inapp_wechatpay, -1, -1),
        /** 카트 재로딩 **/
        RELOAD_CART(R.string.hook_reload_cart, -1, -1),
        /** 조리현황 */
        PROGRESSING_ORDER(R.string.hook_progressing_order, -1, -1),
        /** [계정 연동] */
        ACCOUNT_LINK(R.string.hook_account_link, -1, -1),
        /** [계정 연동 해제] */
        ACCOUNT_DELINK(R.string.hook_account_delink, -1, -1),
        /** [계정 연동 리마인더 화면 닫기] */
        ACCOUNT_REMINDER_CLOSE(R.string.hook_account_reminder_close, -1, -1),
        /** [주문서 공유하기] */
        SHARE_ORDER_PDF(R.string.hook_share_order_pdf, -1, -1),
        /** [선불서비스 관련 벨 후크] */
        PREPAID_RING_BELL(R.string.hook_prepaid_ring_bell, -1, -1),
        /** [크레딧 결제] */
        CREDIT_LINE_CLOSE(R.string.hook_credit_line_close, -1, -1);

        /**
         * 대상 URL의 호스트가 후크URL의 호스트와 같은지 판정
         */
        public final boolean matchesHost(Context applicationContext, String targetUrl) {
            final URL targetHost;
            final URL hookURLHost;
            try {
                targetHost = new URL(targetUrl);
                hookURLHost = new URL(getHookUrl(applicationContext));
                // Logs both hosts before comparing, which shows why a URL did or did not match.
                Logger.logError("targetHost=" + targetHost.getHost() + " , hookHost=" + hookURLHost.getHost());
                return targetHost.getHost() != null && targetHost.getHost().equals(hookURLHost.getHost());
            } catch (MalformedURLException e) {
                // passed on to the caller unchecked
                throw sneakyThrow(e);
            }
        }

        /**
         * get url
         * @param applicationContext
         * @param args
         * @return
         */
        public final String getHookUrl(final Context applicationContext, final Object... args) {
            // The arguments are ignored; the result is the hook string resource alone.
            return applicationContext.getString(this.hookUrlResId);
        }

        /**
         * Every constant passes -1 for both secondaryResId and extraResId; getHookUrl reads only
         * hookUrlResId.
         */
        private int hookUrlResId;
        private int extraResId;
        private int secondaryResId;

        /**
         * Parameter order is hook, secondary, extra, while the fields are assigned in hook, extra,
         * secondary order; both ints are easy to swap when editing.
         */
        private void assignFields(final int hookUrlResId, final int secondaryResId, final int extraResId) {
            this.hookUrlResId = hookUrlResId;
            this.extraResId = extraResId;
            this.secondaryResId = secondaryResId;
        }

        /**
         * Every constant is built through this constructor.
         */
        HookType(final int hookUrlResId, final int secondaryResId, final int extraResId) {
            assignFields(hookUrlResId, secondaryResId, extraResId);
        }

        /**
         * At the call site T is inferred as RuntimeException, so the compiler does not require the
         * checked exception to be declared. The cast is erased at runtime, so the original
         * exception object is thrown unchanged. The method never returns normally; the caller's
         * throw keyword only lets the compiler see that the catch branch ends.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /** for singleton */
    private LiveUrls () {
    }

    /** for singleton */
    public static final LiveUrls INSTANCE = new LiveUrls();

    /**
     * 서버주소 구하는 메소드
     * @param applicationContext 어플리키션 컨텍스트
     * @return 서버주소
     */
    private String getBaseUrl(final Context applicationContext) {
        // Returns the same fixed server address on every call; the context is not read. It ends
        // with a slash, and getFullUrl appends the page path directly after it.
        return "https://www.orderhost.example/live/";
    }

    /**
     * Resolves the root base URL for the given app context.
     *
     * @param liveUrls The instance to resolve with
     * @param applicationContext The application context
     * @return The base URL
     */
    public static final String resolveBaseUrl(final LiveUrls liveUrls, final Context applicationContext) {
        // Static entry to the private getBaseUrl, so code outside the instance, such as
        // PageType.getFullUrl with INSTANCE, can reach the base address.
        return liveUrls.getBaseUrl(applicationContext);
    }


}
