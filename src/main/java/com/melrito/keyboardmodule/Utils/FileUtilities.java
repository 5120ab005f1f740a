/*
 * Keeps the keyboard's files in two places: JSON text and downloaded assets go to the app's
 * private internal storage, and a media folder tree sits on external storage under the
 * KEYBOARD_NAME preference. Saving an asset picks a sub-folder from the asset's profile type or
 * its own type. If the file is already in that folder it is skipped. Otherwise a background
 * DownloadFiles task copies the bytes into internal storage, records the file name on the asset
 * and posts the asset on the default EventBus. Stored JSON can be patched by replacing one asset
 * by id and re-serialising it with Gson, and a file can be copied into the public Pictures folder.
 */
package com.melrito.keyboardmodule.Utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.AppUserModel.AppUser;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.asyncdownloader.SubCategoryDownloader;
import com.melrito.keyboardmodule.storage.KbPrefs;
import com.melrito.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * API for Kayboard file operations and mangement , deletions etc
 *
 **/
public class FileUtilities {

    private static final String GIF_DIR = "gif";
    private static final String AUDIO_DIR = "audio";
    private static final String STICKER_DIR = "sticker";
    private static final String EMOJI_DIR = "emoji";
    private static final String VIDEO_DIR = "video";
    /**
     * Eager singleton; every other member is static, so the instance holds no state.
     */
    private static FileUtilities ourInstance = new FileUtilities();
    public static final String JSON_REGISTRATION_DATA = "registration.txt";
    /**
     * Sub-folders created under the root only at the moment getOrCreateDirectory first makes that
     * root.
     */
    private static final String[] ALL_DIRS = {GIF_DIR, AUDIO_DIR, EMOJI_DIR, VIDEO_DIR, STICKER_DIR};
    private static final String TAG = FileUtilities.class.getCanonicalName();

    public static FileUtilities getInstance() {
        return ourInstance;
    }

    private FileUtilities() {
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Called right after the root's mkdir succeeds, so the nested getOrCreateDirectory call finds
     * the root and does not recurse again; mkdir makes one level only, and an existing folder is
     * left alone.
     */
    private static void createAllDirectories(Context context, String[] dirs) {

        for (String dir_name : dirs) {
            File directory = new File(getOrCreateDirectory(context).toString() + "/" + dir_name);
            if (!directory.exists()) directory.mkdir();
        }

    }

    /**
     * Builds the path only and creates nothing; storage must be writable, since otherwise the root
     * is null and toString throws NullPointerException.
     */
    public static File getDirectoryByName(Context context, String dirname) {
        return new File(getOrCreateDirectory(context).toString() + "/" + dirname);
    }

    /**
     * Root is external storage plus the "KEYBOARD_NAME" pref value. Returns null when storage is
     * not writable. The media sub-folders are created only on the call that first creates the
     * root, and not when creating it fails.
     */
    public static File getOrCreateDirectory(Context context) {
        File directory = null;
        if (isExternalStorageWritable()) {
            String directoryName = KbPrefs.getInstance().get(context, "KEYBOARD_NAME");
            directory = new File(Environment.getExternalStorageDirectory() + "/" + directoryName);
            if (!directory.exists()) {
                if (directory.mkdir())
                    createAllDirectories(context, ALL_DIRS);
            }
        }
        return directory;
    }

    /**
     * Resolves the same root path as getOrCreateDirectory but only checks it and never creates it.
     */
    public static boolean isDirectoryExist(Context context) {
        boolean isValid = false;
        String directoryName = KbPrefs.getInstance().get(context, "KEYBOARD_NAME");
        File directory = new File(Environment.getExternalStorageDirectory() + "/" + directoryName);
        if (isExternalStorageWritable() && directory.exists()) {
            isValid = true;
        }
        return isValid;
    }

    public static boolean isFileExist(String path) {
        boolean isValid = true;

        File file = new File(path);
        if (!file.exists()) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Looks in the app's private files directory, the same one that openFileOutput and
     * openFileInput use.
     */
    private static boolean isFileExistInternal(Context context, String fileName) {
        boolean isValid = true;

        File file = context.getFileStreamPath(fileName);
        if (context.getFileStreamPath(fileName) != null) {
            if (!file.exists()) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * MODE_PRIVATE replaces any earlier content, and the bytes use the platform default charset;
     * failures are only printed, so callers cannot tell whether the write happened.
     */
    private static void saveFile(Context context, String filename, String string) {
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(string.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private static void saveContent(Context context, String filename, String string) {
        saveFile(context, filename, string);
    }

    /**
     * Serialises whichever argument is non-null, and responseData takes precedence; when both are
     * null nothing is written and the old file stays.
     */
    public static void saveAndStoreKeyboardData(Context context, AppDataResponse responseData, List<AppUser> listOfUsers, String jsonFileName) {
        String res = null;
        Gson gson = new Gson();
        if (responseData != null) {
            res = gson.toJson(responseData);
            Logger.debug(TAG, " Raw response " + res);
            saveContent(context, jsonFileName, res);
        } else if (listOfUsers != null) {
            res = gson.toJson(listOfUsers);
            Logger.debug(TAG, " Raw response " + res);
            saveContent(context, jsonFileName, res);

        }
    }

    public static void saveAndWriteCategoryIconFiles(Context context, Category category, String jsonFileName, boolean onImage) {
        SubCategoryDownloader.saveAndWriteContentAssetFiles(context, category, jsonFileName, onImage);
    }

    /**
     * Downloads only when the external root exists and the resolved file is missing from its
     * folder; any exception, including a malformed image URL, is printed and swallowed.
     */
    public static void saveAndWriteContentAssetFiles(Context context, Asset asset, String jsonFileName) {
        try {
            boolean isEmoji;
            File target;
            String contentType = null;
            String fileName = null;
            isEmoji = false;
            // Called for its side effect of creating the root and sub-folders on first use; the
            // returned File is ignored.
            getOrCreateDirectory(context);
            URL content;

            // An asset with the marker id keeps its stored local path as the name; others take the
            // last segment of the image path, so '/a/smile.png' gives 'smile.png'.
            if (asset.getId().equals("custom asset id")) {
                fileName = asset.getLocalPath();
            } else {
                fileName = asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length());
            }
            // The profile type wins over the asset's own type, and 'image' is the default; both
            // branches fold 'sticker' into 'image'.
            if (asset.getProfile() != null && asset.getProfile().getType() != null) {
                contentType = asset.getProfile().getType();

                if (contentType.equals("sticker")) {

                    contentType = "image";

                }


            } else if (asset.getType() != null) {
                contentType = asset.getType();
                if (contentType.equals("sticker")) {
                    contentType = "image";

                }
            } else {
                contentType = "image";
            }

            // Image-like names lose their extension, so 'smile.png' becomes 'smile'.
            if (contentType.equals("image") || contentType.equals("emoji") || contentType.equals("sticker")) {
                fileName = trimImageFileName(fileName);
            }
            String initialDir = null;

            // A null image leaves content null, and downloadFiles then writes the asset's
            // in-memory bytes instead of fetching.
            if (asset.getImage() != null) {
                content = new URL(asset.getImage());
            } else {
                content = null;
            }


            // Maps the content type to a sub-folder; 'emoji' also marks the task as emoji, and
            // types not listed leave initialDir null.
            switch (contentType) {
                case "image":

                    break;
                case "sticker":
                    initialDir = STICKER_DIR;
                    break;
                case "audio":
                    initialDir = AUDIO_DIR;
                    break;
                case "video":
                    initialDir = VIDEO_DIR;
                    break;
                case "emoji":
                    isEmoji = true;
                    initialDir = EMOJI_DIR;
                    break;
                case "gif":
                    initialDir = GIF_DIR;
                    break;
            }

            if (isDirectoryExist(context)) {

                File fileDir = getDirectoryByName(context, initialDir);
                // The check and the target use the same folder and name, so a file already saved
                // there is not fetched again.
                if (isFileExist(fileDir + "/" + fileName)) {

                } else {
                    target = new File(getDirectoryByName(context, initialDir), fileName);
                    // Each missing file gets its own AsyncTask; every setter must run before
                    // execute, because doInBackground reads these fields.
                    DownloadFiles mDownloadingTask = new FileUtilities.DownloadFiles();
                    mDownloadingTask.setContext(context);
                    mDownloadingTask.setEmoji(isEmoji);
                    mDownloadingTask.setFileName(target);
                    mDownloadingTask.setUrl(content);
                    mDownloadingTask.setAssetObject(asset);
                    mDownloadingTask.setJsonSaveFileName(jsonFileName);
                    mDownloadingTask.execute();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts at the first dot, not the last: 'a.b.png' becomes 'a', and a name with no dot comes
     * back whole.
     */
    public static String trimImageFileName(String fileName) {

        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < fileName.length(); index++) {
            char charAt = fileName.charAt(index);
            if (charAt == '.') {
                break;
            } else {
                builder.append(charAt);
            }
        }
        return builder.toString();
    }


    /**
     * @param context context
     * @param url     url location of the asset
     */
    private static void downloadFiles(Context context, URL url, Asset mAsset, String jsonFileName) {
        BufferedInputStream bufferedIPStream = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            int count;
            String filename;
            // Without a URL the asset's own bytes are written under its existing local path, and
            // that path is left unchanged.
            if (url == null) {
                filename = mAsset.getLocalPath();
                BufferedOutputStream bufferedFileOutputStream = new BufferedOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE));
                bufferedFileOutputStream.write(mAsset.getBytes());
                bufferedFileOutputStream.flush();
                bufferedFileOutputStream.close();
            } else {
                // The last URL path segment names the file in private internal storage; the
                // asset's local path is set only after the whole copy succeeds.
                filename = url.getPath().substring(url.getPath().lastIndexOf('/') + 1, url.getPath().length());
                input = url.openConnection().getInputStream();
                output = context.openFileOutput(filename, Context.MODE_PRIVATE);
                bufferedIPStream = new BufferedInputStream(input);
                byte data[] = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((count = bufferedIPStream.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.close();
                mAsset.setLocalPath(filename);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed whether or not the copy failed; closing the already closed
            // output again has no effect.
            if (bufferedIPStream != null) {
                safeClose(bufferedIPStream);
            }
            if (input != null) {
                safeClose(input);
            }
            if (output != null) {
                safeClose(output);
            }

        }
    }

    /**
     * Replaces the first asset whose id matches at the same position, then writes the whole
     * response back to jsonFileName. A null asset or a null list saves nothing, and an id not in
     * the list still rewrites the unchanged data.
     */
    public static void saveUpdatedJsonContentData(Context context, AppDataResponse app, Asset assetObject, String jsonFileName) {
        List<Asset> source = app.getApp().getCategories().getAssets().getData();
        if (source != null) {
            if (assetObject != null) {
                for (int i = 0; i < source.size(); i++) {
                    if (source.get(i).getId().equals(assetObject.getId())) {
                        source.remove(i);
                        source.add(i, assetObject);
                        break;
                    }
                }
                app.getApp().getCategories().getAssets().setData(source);
                saveAndStoreKeyboardData(context, app, null, jsonFileName);
            }
        }
    }

    /**
     * Returns null when the file is missing or reading fails; lines are joined without their
     * breaks, so 'a' and 'b' on two lines read back as 'ab'.
     */
    public static String readFromFile(Context context, String jsonFileName) {

        String ret = null;
        if (isFileExistInternal(context, jsonFileName)) {
            try {
                InputStream inputStream = context.openFileInput(jsonFileName);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                ret = stringBuilder.toString();
                bufferedReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Runs downloadFiles off the main thread. Afterwards, on the main thread, it posts the asset
     * on the default EventBus so subscribers see its local path. The post happens even when the
     * download failed, since downloadFiles swallows its exceptions.
     */
    private static class DownloadFiles extends AsyncTask<Void, String, Void> {
        private File fileToWrite;
        private boolean emoji;
        private Context context;
        private URL url;
        private Asset mAssetObject;


        private String JsonSaveFileName;

        public void setAssetObject(Asset assetObject) {
            mAssetObject = assetObject;
        }

        public void setContext(Context context) {
            this.context = context;

        }

        public void setUrl(URL url) {
            this.url = url;
        }

        public void setEmoji(boolean emoji) {
            this.emoji = emoji;
        }

        public void setFileName(File fileName) {
            this.fileToWrite = fileName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            downloadFiles(this.context, this.url, mAssetObject, JsonSaveFileName);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Logger.debug(TAG, "Download completed" + mAssetObject.getImage());

            EventBus.getDefault().post(mAssetObject);

        }

        public void setJsonSaveFileName(String jsonFileName) {
            JsonSaveFileName = jsonFileName;

        }
    }

    /**
     * Accepts null and ignores IOException on close.
     */
    public static void safeClose(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Overload picked when the static type is BufferedInputStream; same null and error handling.
     */
    public static void safeClose(BufferedInputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * The output counterpart: accepts null and ignores close errors.
     */
    public static void safeClose(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static Uri copyToExternal(Context context, Asset assetObject, Uri uri) {
        File source = null;

        if (isExternalStorageWritable()) {
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            try {
                source = new File(uri.getPath());


                InputStream in = new FileInputStream(source);
                // The extension comes from substrings of the path, tested in order: '.gif', then
                // the marker path with a gif profile, then '.jpg' or the marker path, then '.mp4',
                // else '.png'.
                String extension = ".png";
                if (uri.getPath().contains(".gif")) {
                    extension = ".gif";
                } else if (uri.getPath().contains("custom asset path") && assetObject.getProfile().getType().equals("gif")) {
                    extension = ".gif";

                } else if (uri.getPath().contains(".jpg") || uri.getPath().contains("custom asset path")) {
                    extension = ".jpg";
                } else if (uri.getPath().contains(".mp4")) {
                    extension = ".mp4";
                }

                // Only the text after the last dot is kept: 'com.example.Keyboard' gives
                // 'Keyboard', and a name with no dot is kept whole.
                String full_name = context.getSharedPreferences("config prefs", Context.MODE_PRIVATE).getString("KEYBOARD_NAME", "Keyboard");
                int pos = full_name.lastIndexOf(".");
                String compressed_name = full_name.substring(pos + 1);
                File file = new File(filePath + "/" + compressed_name + "/");
                file.mkdirs();
                // Files already inside that folder go through deleteTempFile before the new copy
                // is written.
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteTempFile(context, f);
                }
                Random random = new Random();
                int randomCode = random.nextInt(1000);
                // With folder '.../Pictures/Keyboard' and code 42, the copy is
                // '.../Pictures/Keyboard42.png', beside the folder; the code runs from 0 to 999.
                filePath = file.getPath() + randomCode + extension;
                OutputStream out = new FileOutputStream(filePath);
                // The asset's external path is set before any bytes are copied, so it is set even
                // if the copy then fails.
                if (assetObject != null)
                    assetObject.setExternalFilePath(Uri.parse("file://" + filePath));
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                uri = Uri.parse("file://" + filePath);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            ViewUtil.notifyToast(context,
                    context.getResources().getString(R.string.error_external_warning),
                    Toast.LENGTH_SHORT);
        return uri;
    }

    /**
     * Deletes only plain files whose lower-cased name contains the KEYBOARD_NAME pref value;
     * folders are never touched.
     */
    public static void deleteTempFile(Context context, File file) {
        if (!file.isDirectory()) {

            String directoryName = KbPrefs.getInstance().get(context, "KEYBOARD_NAME");
            if (file.getName().toLowerCase().contains(directoryName)) {
                try {
                    File f = new File(file.getAbsolutePath());
                    f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
