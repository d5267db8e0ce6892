/*
 * Opens system settings screens for location and Bluetooth from an activity, and reads latitude
 * and longitude strings from a LanraDor's details map as Doubles. The two openers are static,
 * while the coordinate readers are instance methods reached through the INSTANCE singleton built
 * in the static block. Each method catches exceptions inside its try block and logs or swallows
 * them rather than passing them to the caller.
 */
package tgc;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import beacon.util.LanraDor;

import app.dialog2.DialogFactory;
import app.dialog2.Logger;

public final class SettingsLauncher {
  public static final SettingsLauncher INSTANCE;

  public static final void openLocationSettings(FragmentActivity fragmentActivity) {
    try {
      Intent intent = new Intent();
      intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
      fragmentActivity.startActivity(intent);
    } catch (Exception e) {
      Logger.logError("e:" + e.getMessage());
      Intent settingsIntent = new Intent();
      settingsIntent.setAction("android.settings.SETTINGS");
      fragmentActivity.startActivity(settingsIntent);
    }

  }

  public static final void openBluetoothSettings(FragmentActivity fragmentActivity) {
    try {
      Intent intent = new Intent();
      intent.setAction("android.settings.BLUETOOTH_SETTINGS");
      fragmentActivity.startActivity(intent);
      // A visible Bluetooth_Error dialog is dismissed only after the settings screen has started;
      // if startActivity throws, the dialog stays open and the error is only logged.
      FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
      Fragment fragment = fragmentManager.findFragmentByTag("Bluetooth_Error");
      if (fragment != null && fragment instanceof DialogFactory.BluetoothErrorDialog) {
        Dialog dialog = ((DialogFactory.BluetoothErrorDialog) fragment).getDialog();
        if (dialog != null) {
          ((DialogFactory.BluetoothErrorDialog) fragment).onDismiss(dialog);
        }
      }
    } catch (Exception e) {
      Logger.logError("e:" + e.getMessage());
    }

  }

  public final Double getLatitude(LanraDor lanraDor) {
    Double latitude = null;
    if (lanraDor == null) {
      return null;
    }
    try {
      // The value must be a String: for example "35.6" gives 35.6, while a missing key passes null
      // to Double.valueOf, which throws and leaves the result null.
      latitude = Double.valueOf((String) lanraDor.getDetails().get("latitude"));
    } catch (Exception e) {
      // Missing or malformed values yield null.
    }
    return latitude;
  }

  public final Double getLongitude(LanraDor lanraDor) {
    Double longitude = null;
    if (lanraDor == null) {
      return null;
    }
    try {
      longitude = Double.valueOf((String) lanraDor.getDetails().get("longitude"));
    } catch (Exception e) {
      // Missing or malformed values yield null.
    }
    return longitude;
  }


  private SettingsLauncher() {
  }

  static {
    SettingsLauncher launcher = new SettingsLauncher();
    INSTANCE = launcher;
  }
}
