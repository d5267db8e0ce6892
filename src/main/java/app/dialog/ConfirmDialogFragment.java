/*
 * Builds a confirmation alert that cannot be cancelled and takes its type, message and button
 * texts from the fragment's argument bundle. Factory picks default texts for each DialogType,
 * either from LangManager's common JSON section or from string resources chosen by the stored
 * language code, and newInstance writes them into the bundle. onCreateDialog reads them back and
 * adds a negative button only for three types. Each click plays a sound, notifies a
 * ConfirmListener on the parent fragment or else on the activity, then dismisses the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.ScaledFragment;
import app.core.LangManager;
import app.dialog2.AppPreferences;
import app.dialog2.Logger;

import com.telvenex.app.R;

import kotlin.NoWhenBranchMatchedException;

import jp.lanrador.telvenex.core.SoundEffectManager;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogFragment extends ScaledFragment {
  public static final Factory Companion = new Factory(null);

  /**
   * Each label equals its constant's name. The label, not the ordinal, is stored under KEY_TYPE
   * and compared in shouldShowNegative, so changing a label changes which dialogs get a negative
   * button.
   */
  public enum DialogType {
    STANDARD("STANDARD"),
    WITH_PREVIOUS_DATA("WITH_PREVIOUS_DATA"),
    ONLY_POSITIVE_BUTTON("ONLY_POSITIVE_BUTTON"),
    TIME_OUT_WITHOUT_CANCEL("TIME_OUT_WITHOUT_CANCEL"),
    TIME_OUT_WITH_CANCEL("TIME_OUT_WITH_CANCEL");
    
    private final String label;

        DialogType(String str) {
        this.label = str;
    }

    public final String getLabel() {
      return this.label;
    }
  }

  public interface ConfirmListener {
    void onNegative();

    void onPositive();
  }

  /**
   * The parent fragment wins over the activity; null when neither implements ConfirmListener, and
   * then a click only plays the sound and dismisses.
   */
  private final ConfirmListener findListener() {
    ConfirmListener confirmListener;
    Fragment parent = getParentFragment();
    if (parent != null && (parent instanceof ConfirmListener)) {
      return (ConfirmListener) parent;
    }
    FragmentActivity activity = getActivity();
    if (activity == null || !(activity instanceof ConfirmListener)) {
      confirmListener = null;
    } else {
      confirmListener = (ConfirmListener) activity;
    }
    return confirmListener;
  }

  /**
   * The sound plays only when a SoundEffectManager instance exists; onPositive runs before
   * onDismiss is called with the clicked dialog.
   */
  private static final void onCreateDialog$lambda$2(ConfirmDialogFragment confirmDialogFragment, DialogInterface dialogInterface, int i) {
    Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
    SoundEffectManager.Companion companion = SoundEffectManager.Companion;
    SoundEffectManager instance = companion.getInstance();
    if (instance != null) {
      instance.playOnce(R.raw.btn_se);
    }
    ConfirmListener findListener = confirmDialogFragment.findListener();
    if (findListener != null) {
      findListener.onPositive();
    }
    confirmDialogFragment.onDismiss(dialogInterface);
  }

  /**
   * Takes the same path as the positive click but calls onNegative.
   */
  private static final void onCreateDialog$lambda$3(ConfirmDialogFragment confirmDialogFragment, DialogInterface dialogInterface, int i) {
    Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
    SoundEffectManager.Companion companion = SoundEffectManager.Companion;
    SoundEffectManager instance = companion.getInstance();
    if (instance != null) {
      instance.playOnce(R.raw.btn_se);
    }
    ConfirmListener findListener = confirmDialogFragment.findListener();
    if (findListener != null) {
      findListener.onNegative();
    }
    confirmDialogFragment.onDismiss(dialogInterface);
  }

  /**
   * Without arguments every text and the type stay null, and a null type skips the negative
   * button.
   */
  @Override
  public Dialog onCreateDialog(Bundle bundle) {
    String type;
    Bundle arguments = getArguments();
    String negativeText = null;
    if (arguments != null) {
      type = arguments.getString("KEY_TYPE");
    } else {
      type = null;
    }
    String message = arguments != null ? arguments.getString("KEY_MESSAGE") : null;
    String positiveText = arguments != null ? arguments.getString("KEY_POSITIVE_BUTTON_TEXT") : null;
    if (arguments != null) {
      negativeText = arguments.getString("KEY_NEGATIVE_BUTTON_TEXT");
    }
    // With cancelling turned off, the dialog closes only through its button handlers.
    setCancelable(false);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(message);
    builder.setPositiveButton(positiveText, (dialogInterface, which) -> onCreateDialog$lambda$2(this, dialogInterface, which));
    if (shouldShowNegative(type)) {
      builder.setNegativeButton(negativeText, (dialogInterface, which) -> onCreateDialog$lambda$3(this, dialogInterface, which));
    }
    AlertDialog create = builder.create();
    Intrinsics.checkNotNullExpressionValue(create, "builder.create()");
    return create;
  }

  /**
   * True for STANDARD, WITH_PREVIOUS_DATA and TIME_OUT_WITH_CANCEL. For example
   * "ONLY_POSITIVE_BUTTON", an unknown label or null gives false, so the empty negative text
   * Factory stores for such types is never used.
   */
  private final boolean shouldShowNegative(String str) {
    boolean z;
    if (str == null) {
      return false;
    }
    if (Intrinsics.areEqual(str, DialogType.STANDARD.getLabel()) || Intrinsics.areEqual(str, DialogType.WITH_PREVIOUS_DATA.getLabel()) || Intrinsics.areEqual(str, DialogType.TIME_OUT_WITH_CANCEL.getLabel())) {
      z = true;
    } else {
      z = false;
    }
    return z;
  }

  /**
   * Removes any fragment under this class's simple-name tag and adds this one in a single
   * transaction. commitAllowingStateLoss lets the commit go ahead even after the host's state has
   * been saved. A null manager does nothing, and an exception is only logged.
   */
  public final void show(FragmentManager fragmentManager) {
    if (fragmentManager != null) {
      try {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        Fragment existing = fragmentManager.findFragmentByTag(ConfirmDialogFragment.class.getSimpleName());
        if (existing != null) {
          transaction.remove(existing);
        }
        transaction.add(this, ConfirmDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
      } catch (Exception e) {
        Logger.logError("showDialogFragment:Exception*" + e.getMessage());
      }
    }
  }

  /**
   * The public constructor takes Kotlin's default-constructor marker and delegates to the private
   * one, which is how Companion is built.
   */
  public static final class Factory {
    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    private Factory() {
    }

    /**
     * Returns the section named by the json_common string, or null when LangManager has no
     * instance.
     */
    private final JSONObject fetchCommonJson(Context context) {
      LangManager instance = LangManager.Instance.getInstance();
      if (instance != null) {
        return instance.getSection(context, context.getString(R.string.json_common));
      }
      return null;
    }

    /**
     * Connection types read the message from the common JSON. optString gives an empty string, not
     * null, for a missing key, so the fixed Japanese fallback applies only when the section itself
     * is null. Timeout types use the _ja resource when the stored language code is "ja", and the
     * plain resource otherwise.
     */
    private final String defaultMessage(DialogType dialogType, Context context) {
      String optString;
      switch (dialogType) {
        case STANDARD:
        case WITH_PREVIOUS_DATA:
        case ONLY_POSITIVE_BUTTON:
          JSONObject common = fetchCommonJson(context);
          if (common == null || (optString = common.optString(context.getString(R.string.common_dialog_connection_error_message))) == null) {
            return "通信に失敗しました。通信状態をお確かめください。";
          }
          return optString;
        case TIME_OUT_WITHOUT_CANCEL:
        case TIME_OUT_WITH_CANCEL:
          if (Intrinsics.areEqual(AppPreferences.getUseLanguageCode(context), "ja")) {
            String messageJa = context.getString(R.string.timeout_dialog_message_ja);
            Intrinsics.checkNotNullExpressionValue(messageJa, "{\n                    va…      }\n                }");
            return messageJa;
          }
          String message = context.getString(R.string.timeout_dialog_message);
          Intrinsics.checkNotNullExpressionValue(message, "{\n                    va…      }\n                }");
          return message;
        default:
          throw new NoWhenBranchMatchedException();
      }
    }

    /**
     * Same selection as defaultMessage, but for the positive button: common-JSON OK text or a
     * fixed fallback for connection types, and a retry resource picked by isJapanese for timeout
     * types.
     */
    private final String okLabel(DialogType dialogType, Context context) {
      String optString;
      switch (dialogType) {
        case STANDARD:
        case WITH_PREVIOUS_DATA:
        case ONLY_POSITIVE_BUTTON:
          JSONObject common = fetchCommonJson(context);
          if (common == null || (optString = common.optString(context.getString(R.string.common_dialog_ok))) == null) {
            return "再通信";
          }
          return optString;
        case TIME_OUT_WITHOUT_CANCEL:
        case TIME_OUT_WITH_CANCEL:
          if (isJapanese(context)) {
            String labelJa = context.getString(R.string.timeout_dialog_btn_retry_ja);
            Intrinsics.checkNotNullExpressionValue(labelJa, "{\n                    if…      }\n                }");
            return labelJa;
          }
          String label = context.getString(R.string.timeout_dialog_btn_retry);
          Intrinsics.checkNotNullExpressionValue(label, "{\n                    if…      }\n                }");
          return label;
        default:
          throw new NoWhenBranchMatchedException();
      }
    }

    /**
     * Only STANDARD reads the common JSON. The two types without a negative button get an empty
     * string, which passes newInstance's non-null check and is never shown.
     */
    private final String cancelLabel(DialogType dialogType, Context context) {
      String optString;
      switch (dialogType) {
        case STANDARD:
          JSONObject common = fetchCommonJson(context);
          if (common == null || (optString = common.optString(context.getString(R.string.common_dialog_cancel))) == null) {
            return "キャンセル";
          }
          return optString;
        case WITH_PREVIOUS_DATA:
          return "以前のデータを表示";
        case ONLY_POSITIVE_BUTTON:
        case TIME_OUT_WITHOUT_CANCEL:
          return "";
        case TIME_OUT_WITH_CANCEL:
          if (isJapanese(context)) {
            String labelJa = context.getString(R.string.timeout_dialog_btn_cancel_ja);
            Intrinsics.checkNotNullExpressionValue(labelJa, "{\n                    if…      }\n                }");
            return labelJa;
          }
          String label = context.getString(R.string.timeout_dialog_btn_cancel);
          Intrinsics.checkNotNullExpressionValue(label, "{\n                    if…      }\n                }");
          return label;
        default:
          throw new NoWhenBranchMatchedException();
      }
    }

    private final boolean isJapanese(Context context) {
      return Intrinsics.areEqual(AppPreferences.getUseLanguageCode(context), "ja");
    }

    /**
     * The type's own message and button texts.
     */
    public static ConfirmDialogFragment create(DialogType type, Context context) {
      // 0x1C = 4 + 8 + 0x10 sets all three default bits, so none of the nulls passed here reach
      // newInstance's checks.
      return newInstance$default(ConfirmDialogFragment.Companion, type, context, null, null, null, 0x1C, null);
    }

    // Bits 4, 8 and 0x10 of mask replace message, positive and negative text with the type's defaults
    public static ConfirmDialogFragment newInstance$default(Factory factory, DialogType type, Context context, String message, String positiveButtonText, String negativeButtonText, int mask, Object marker) {
      // With a bit clear, the caller's text passes through, and a null there fails the matching
      // check in newInstance.
      return factory.newInstance(type, context, (mask & 4) != 0 ? factory.defaultMessage(type, context) : message,
          (mask & 8) != 0 ? factory.okLabel(type, context) : positiveButtonText,
          (mask & 0x10) != 0 ? factory.cancelLabel(type, context) : negativeButtonText);
    }

    /**
     * Every argument must be non-null or checkNotNullParameter throws. The type is stored as its
     * label string so that onCreateDialog can compare it after the bundle is restored.
     */
    public final ConfirmDialogFragment newInstance(DialogType type, Context context, String message, String positiveButtonText,
        String negativeButtonText) {
      Intrinsics.checkNotNullParameter(type, "type");
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(positiveButtonText, "positiveButtonText");
      Intrinsics.checkNotNullParameter(negativeButtonText, "negativeButtonText");
      ConfirmDialogFragment fragment = new ConfirmDialogFragment();
      Bundle bundle = new Bundle();
      bundle.putString("KEY_TYPE", type.getLabel());
      bundle.putString("KEY_MESSAGE", message);
      bundle.putString("KEY_POSITIVE_BUTTON_TEXT", positiveButtonText);
      bundle.putString("KEY_NEGATIVE_BUTTON_TEXT", negativeButtonText);
      fragment.setArguments(bundle);
      return fragment;
    }
  }
}
