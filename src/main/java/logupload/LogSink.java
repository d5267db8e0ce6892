package logupload;

import lanrador.BeaconRecord;
import lanrador.BeaconLogEntry;

/** ScanTask の処理結果を受け取る出力先 */
public interface LogSink {

  /** スキャン処理を継続してよいか */
  boolean isActive();

  /** クラウド確認用のログを保存する */
  void saveRecord(BeaconLogEntry rec);

  /** 既存マスターに対して既に記録済みか */
  boolean isDuplicate(BeaconRecord record, long eqTime);

  /** 既存マスターを検出したことを通知する */
  void markExisting(BeaconRecord master, String tagId, int rssi);

  /** スキャン結果ログを渡す */
  void saveResult(BeaconLogEntry rec, BeaconRecord existing);
}
