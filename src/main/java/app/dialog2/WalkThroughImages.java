/*
 * Resolves the on-disk image paths for one walkthrough entry in the current language. The
 * constructor reads Images.json from the language folder under the app's files directory,
 * unzipping the language archive first if needed. It looks up the entry by path and then by key.
 * It then builds either one image path or a numbered frame sequence for animations, and
 * getImagePaths returns the result.
 */
package app.dialog2;

import android.content.Context;

import com.telvenex.app.R;

import java.io.Serializable;

import org.json.JSONObject;

public final class WalkThroughImages implements Serializable {

    public static final Companion Default = new Companion();
    private String name;
    private String label;
    private String[] imagePaths;
    private String fileType;
    private String fileName;
    private int imageCount;
    private boolean animated;

    /**
     * The fields start empty, so a missing entry or a failed lookup still yields one path, built
     * from an empty file name.
     */
    public WalkThroughImages(Context applicationContext, String path, String key) {
        name = "";
        label = "";
        fileType = "";
        fileName = "";
        final JSONObject loadJson = loadJson(applicationContext);
        try {
            // If loadJson returned null, this call throws inside the try. The error is logged and
            // the defaults stand, the same as when the path or key is absent.
            JSONObject j_imageWalkThrough = loadJson.optJSONObject(path);

            if (j_imageWalkThrough != null) {
                JSONObject j_deviceInfo = j_imageWalkThrough.optJSONObject(key);
                if (j_deviceInfo != null) {
                    String optString = j_deviceInfo.optString(applicationContext.getString(R.string.key_image_walk_through_file_type));
                    fileType = optString;
                    String optString2 = j_deviceInfo.optString(applicationContext.getString(R.string.key_image_walk_through_file_name));
                    fileName = optString2;
                    imageCount = j_deviceInfo.optInt(applicationContext.getString(R.string.key_image_walk_through_number));
                    animated = j_deviceInfo.optBoolean(applicationContext.getString(R.string.key_image_walk_through_is_animation));
                }
            }
        } catch (Exception e) {
            Logger.logError("Exception" + e.getMessage());
        }
        if (animated) {
            // アニメーションのwalkThroughは末尾に連番が付いたパスを取得します。
            imagePaths = new String[imageCount];
            final int length = imagePaths.length;
            for (int i = 0; i < length; i++) {
                imagePaths[i] = applicationContext.getFilesDir().toString() + "/lang/" + AppPreferences.getUseLanguageCode(applicationContext) + "/" + applicationContext.getString(R.string.key_format_file_name_anime, fileName, i + 1);
            }
        } else {
            // アニメーション以外のwalkThroughは末尾連番無しのパスを取得します。
            imagePaths = new String[1];
            imagePaths[0] = applicationContext.getFilesDir().toString() + "/lang/" + AppPreferences.getUseLanguageCode(applicationContext) + "/" + applicationContext.getString(R.string.key_format_file_name_image, fileName);
        }
    }

    private JSONObject loadJson(Context applicationContext) {
        String useLanguageCode = AppPreferences.getUseLanguageCode(applicationContext);
        String imageEntityFilePath = applicationContext.getFilesDir().toString() + "/lang/" + useLanguageCode + "/Images.json";
        JSONObject loadJson = FileManager.loadJsonFile(imageEntityFilePath);
        if (loadJson != null) {
            return loadJson;
        }
        // When Images.json cannot be loaded, the language's zip archive is unpacked into its
        // folder and the load is tried once more. That second result may still be null.
        FileManager.unzipFile(applicationContext.getFilesDir().toString() + "/lang/" + useLanguageCode + ".zip", applicationContext.getFilesDir().toString() + "/lang/" + useLanguageCode);
        return FileManager.loadJsonFile(imageEntityFilePath);
    }

    public final String[] getImagePaths() {
        return imagePaths;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
