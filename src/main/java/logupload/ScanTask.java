/*
 * Turns one BLE scan result into a log that is handed to a LogSink. onScan filters the scan, then
 * takes tag and key IDs from the manufacturer data of a device named TGC, or failing that from an
 * iBeacon frame matched against stored available devices. One tag ID is checked against master
 * records using the Realm the caller passes in. The sink is told about any master found. Then
 * either checkCloudData saves a cloud-check record, or a plain result log is saved.
 */
package logupload;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import app.lanrador.api.DateUtils;
import app.crypto.TimeLogger;
import app.location.GpsFix;
import app.location.GpsStore;
import app.store.AvailableDeviceRecord;

import beacon.util.BeaconUtils;
import beacon.util.IBeacon;
import beacon.util.LanraDorParams;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.dialog2.Logger;

import lanrador.MasterCache;
import lanrador.BeaconRecord;
import lanrador.BeaconLogEntry;

/**
 * BLE スキャン結果1件を解析し、ID 情報をログとして LogSink に渡すタスク。
 */
public class ScanTask {
  private BluetoothDevice device;
  /**
   * Signal strength; any value below -999 makes onScan return at once.
   */
  private int rssi;
  private byte[] advertData;
  /**
   * Scan time in milliseconds: it is formatted as the log date and passed to the sink's duplicate
   * check.
   */
  private long scanTime;
  private Context context;
  private LogSink logSink;
  /**
   * Passed to MasterCache.isUnregistered when checkCloudData decides whether to write a record.
   */
  private long expireTime;

  /**
   * IDs parsed from one advertisement. tagIds and keyIds are positional, with the first element
   * being the reported ID. battery must stay a decimal string, because it is later passed to
   * Integer.parseInt.
   */
  private class IdInfo {
    List<String> tagIds = new ArrayList<String>();
    List<String> keyIds = new ArrayList<String>();
    String localName = "";
    String battery = "0";

    IdInfo() {}

    @Override
    public String toString() {
      String s = "";
      s += Arrays.toString(tagIds.toArray()) + "|";
      s += Arrays.toString(keyIds.toArray()) + "|";
      s += localName + "|";
      s += battery;
      return s;
    }
  }

  public ScanTask(
      Context context,
      BluetoothDevice device,
      int rssi,
      byte[] scanRecord,
      long scanTime,
      LogSink logSink,
      long expireTime) {
    this.context = context;
    this.logSink = logSink;
    this.device = device;
    this.rssi = rssi;
    this.advertData = scanRecord;
    this.scanTime = scanTime;
    this.expireTime = expireTime;
  }

  /**
   * advertData のメーカー固有データからタグの ID 情報を取得する。
   */
  private IdInfo extractTag(String localName, Realm result) {
    String
    	manufacturerData
         = BeaconUtils.extractManufacturerData(advertData);
    if (TextUtils.isEmpty(manufacturerData)) {
      return null;
    }

    TimeLogger.log(new Date(this.scanTime));

    Map<String, String> bleInfo = LanraDorParams.buildParams(context, result, manufacturerData, localName);
    if ((bleInfo == null) || (bleInfo.size() == 0)) {
      return null;
    }

    IdInfo idInfo = new IdInfo();
    String tagId = (String) bleInfo.get("lanrador_id");
    idInfo.tagIds.addAll(BeaconUtils.splitCsv(tagId));
    idInfo.localName = localName;
    idInfo.battery = (String) bleInfo.get("battery");
    String keyId = (String) bleInfo.get("key_id");
    idInfo.keyIds = BeaconUtils.splitCsv(keyId);

    return idInfo;
  }

  /**
   * Tries the TGC tag format only when the complete local name is exactly TGC, and falls back to
   * iBeacon parsing when that returns null. A missing local name becomes empty, so neither the
   * comparison nor the later logs see null.
   */
  private IdInfo createIdInfo(Realm result) {
    IdInfo idInfo = null;
    String localName = BeaconUtils.extractCompleteLocalName(advertData);
    if (localName == null) {
      localName = "";
    }
    	Logger.debug("ScannedTask createIdInfo localName|" + localName);
    if (localName.equals("TGC")) {
      idInfo = extractTag(localName, result);

      	Logger.debug("ScannedTask createIdInfo NORTHBEAM|" + idInfo);
      if (idInfo != null) {
        return idInfo;
      }
    }

    idInfo = extractIBeacon(result);

    	Logger.debug("ScannedTask createIdInfo iBeacon|" + idInfo);
    if (idInfo != null) {
      // 設定用の情報にローカルネームをセットする
      idInfo.localName = localName;
      return idInfo;
    }

    	Logger.debug("ScannedTask createIdInfo no match");
    return null;
  }

  /**
   * Accepts the iBeacon only if an available device has the same manufacturer ID and an equal,
   * non-null UUID; the first such device wins. IDs are compared as hexadecimal numbers, so "004C"
   * and "4c" both become 76.
   */
  private IdInfo extractIBeacon(Realm result) {
    IBeacon iBeacon = IBeacon.parse(advertData);
    	Logger.debug("ScannedTask extractIBeacon iBeacon|" + iBeacon);

    if (iBeacon == null) {
      return null;
    }

    List<AvailableDeviceRecord> availableDeviceList = AvailableDeviceRecord.getAllDevices(result);
    if (availableDeviceList == null) {
      	Logger.debug("ScannedTask extractIBeacon availableDeviceList|null");
    } else {
      	Logger.debug("ScannedTask extractIBeacon availableDeviceList|" + Arrays.toString(availableDeviceList.toArray()));
    }

    if ((availableDeviceList == null) || (availableDeviceList.size() == 0)) {
      return null;
    }

    // メーカーIDとUUIDが一致する利用可能デバイスを探す
    AvailableDeviceRecord matchAvailableDevice = null;
    for (AvailableDeviceRecord availableDevice : availableDeviceList) {
      int toastCmpId = (int) Long.parseLong(availableDevice.getManufacturerId(), 16);
      int iBeaconCmpId = (int) Long.parseLong(iBeacon.companyId, 16);

      	Logger.debug("ScannedTask extractIBeacon check manufacture id|" + toastCmpId + "|" + iBeaconCmpId);
      if (toastCmpId == iBeaconCmpId) {
        	Logger.debug("ScannedTask extractIBeacon check uuid|" + availableDevice.getIBeaconUuid() + "|" + iBeacon.uuid);
        if ((availableDevice.getIBeaconUuid() != null)
            && (availableDevice.getIBeaconUuid().equals(iBeacon.uuid))) {
          matchAvailableDevice = availableDevice;
          break;
        }
      }
    }

    	Logger.debug("ScannedTask extractIBeacon matchAvailableDevice|" + matchAvailableDevice);
    if (matchAvailableDevice == null) {
      return null;
    }

    // MAJOR/MINOR を ID の末尾に付ける
    String ids = "00000000000000000000000000" + iBeacon.major + iBeacon.minor;
    IdInfo idInfo = new IdInfo();
    idInfo.tagIds.add(ids);
    return idInfo;
  }

  public void onScan(Realm result) {
    // The guards run in order: a too-weak or deviceless scan, an absent or inactive sink, then
    // empty advertisement data each return before anything is saved.
    if ((-999 > rssi) || (device == null)) {
      return;
    }

    // 出力先が無いか処理中でない場合は処理しない
    if ((logSink == null) || (logSink.isActive() == false)) {
      return;
    }

    // スキャンデータ初期チェック
    if ((advertData == null || advertData.length == 0)) {
      return;
    }

    IdInfo idInfo = createIdInfo(result);

    	Logger.debug("ScannedTask run idInfo|" + idInfo);
    if (idInfo == null) {
      return;
    }

    String lat = "";
    String lng = "";

    // 位置情報を取得しておく
    GpsFix info = GpsStore.loadGpsInfo(context);
    if (info != null) {
      lat = info.getLatitude();
      lng = info.getLongitude();
    }

    // Second-resolution scan timestamp, used for master validation and in both kinds of log.
    String curDate = DateUtils.formatDate(this.scanTime, "yyyyMMddHHmmss");
    BeaconUtils.writeDebugLog("curDate:" + curDate, "ScannedTask");

    String tagId = "";
    String keyId = "";
    if (!idInfo.tagIds.isEmpty()) {
      tagId = idInfo.tagIds.get(0);
    }
    if (!idInfo.keyIds.isEmpty()) {
      keyId = idInfo.keyIds.get(0);
    }

    String checkTagId;
    BeaconRecord existingRecord = null;

    // ID がある場合はマスター判定・クラウドデータ確認
    if ((idInfo.tagIds.size() > 0) && !TextUtils.isEmpty(idInfo.tagIds.get(0))) {
      checkTagId = idInfo.tagIds.get(0);
      if (idInfo.tagIds.size() > 1) {
        checkTagId = idInfo.tagIds.get(1);
      }

      // マスターが登録されているかチェックする
      existingRecord = BeaconUtils.validateMasterTgc(context, result, checkTagId, curDate);

      	Logger.debug("ScannedTask master checkLanradorId|" + checkTagId);
      	Logger.debug("ScannedTask master lanradorId|" + tagId);
      	Logger.debug("ScannedTask master existing|" + (existingRecord != null));

      // マスターが存在する場合
      if (existingRecord != null) {
        // The sink hears about a found master even when the scan turns out to be a duplicate.
        logSink.markExisting(existingRecord, checkTagId, this.rssi);
      }

      // 既存ログがあればクラウドデータ確認をスキップ
      boolean exist = (existingRecord != null) && logSink.isDuplicate(existingRecord, this.scanTime);

      if (!exist) {
        // A true result means checkCloudData saved its own record, so the result log is skipped.
        if (checkCloudData(
            tagId,
            this.rssi,
            idInfo.battery,
            idInfo.localName,
            lat,
            lng,
            curDate,
            keyId,
            idInfo.tagIds,
            idInfo.keyIds,
            this.expireTime,
            checkTagId)) {
          return;
        }

        // 保存されなかった場合は下で結果ログを作成する
      }
    }

    // スキャン結果ログを作成して渡す
    BeaconLogEntry rec =
        BeaconLogEntry.createDefault(
            tagId,
            this.rssi,
            Integer.parseInt(idInfo.battery),
            idInfo.localName,
            lat,
            lng,
            curDate,
            keyId,
            existingRecord == null ? "0" : "1",
            !BeaconUtils.isNetworkConnected(context));
    logSink.saveResult(rec, existingRecord);
  }

  /**
   * Returns true only after saving a record. It needs a non-empty tag list and a non-null key
   * list, and type receives the key ID. The lists are copied, so dropping their first entries
   * leaves the caller's IdInfo unchanged.
   */
  public boolean checkCloudData(
      String tagId,
      int rssi,
      String battery,
      String localName,
      String lat,
      String lng,
      String curDate,
      String type,
      List<String> srcTagIds,
      List<String> srcKeyIds,
      long expireTime,
      String checkTagId) {

    if ((srcTagIds != null) && (srcTagIds.size() != 0) && (srcKeyIds != null)) {
      List<String> tagList = new ArrayList<String>();
      List<String> keyList = new ArrayList<String>();
      tagList.addAll(srcTagIds);
      keyList.addAll(srcKeyIds);
      if (tagList.size() == 0) {
        return false;
      }

      for (String tagIdTmp : tagList) {
        	Logger.debug("ScannedTask checkCloudData lanradorIdList|" + tagIdTmp);
      }
      	Logger.debug("ScannedTask checkCloudData checkLanradorId|" + checkTagId);

      // Example: tags [A, B, C] with keys [k1, k2, k3] are sent as B, C and k2, k3 once the first
      // pair is dropped; a single tag is kept.
      if (tagList.size() > 1) {
        	Logger.debug("ScannedTask checkCloudData remove");
        tagList.remove(0); // マスター
        keyList.remove(0);
      }

      // 既に解除済みかチェックする
      boolean unregistered = MasterCache.getInstance().isUnregistered(checkTagId, expireTime);
      // When isUnregistered is true, false is returned, so onScan saves the plain result log
      // instead.
      if (unregistered) {
        	Logger.debug("ScannedTask checkCloudData already unregistered");
        unregistered = false;
        return unregistered;
      }

      // Saved with the fixed arguments "0" and -1L, the remaining tags and keys, and the same
      // offline flag as the result log.
      BeaconLogEntry rec =
          BeaconLogEntry.createWithFlag(
              tagId,
              rssi,
              Integer.parseInt(battery),
              localName,
              lat,
              lng,
              curDate,
              type,
              "0",
              -1L,
              BeaconUtils.joinWithComma(tagList),
              BeaconUtils.joinWithComma(keyList),
              !BeaconUtils.isNetworkConnected(context));
      logSink.saveRecord(rec);
      return true;
    }
    return false;
  }
}
