/*
 * Downloads a category's on or off icon into the app's private files directory on a background
 * AsyncTask and records the saved file name on the category's options.
 * saveAndWriteContentAssetFiles picks the URL and starts ImageDownloadTask, whose doInBackground
 * calls downloadImage. Separately, saveUpdatedJsonContentData swaps an updated category into a
 * stored response by id and writes the response out through FileUtilities.
 */
package com.melrito.keyboardmodule.asyncdownloader;

import android.content.Context;
import android.os.AsyncTask;

import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.logger.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class SubCategoryDownloader {
    private static String TAG = SubCategoryDownloader.class.getCanonicalName();

    /**
     * A malformed or missing option URL is caught and printed, and in that case no task is
     * started.
     */
    public static void saveAndWriteContentAssetFiles(Context context, Category category, String jsonFileName, boolean onImage) {
        try {
            URL url;
            if (onImage) {
                url = new URL(category.getOptions().getCategoryOnImage());
            } else {
                url = new URL(category.getOptions().getCategoryOffImage());
            }
            ImageDownloadTask imageDownload = new ImageDownloadTask();
            imageDownload.setContext(context);
            imageDownload.setOnImage(onImage);
            imageDownload.setUrl(url);
            imageDownload.setCategory(category);
            imageDownload.setJsonFileName(jsonFileName);
            imageDownload.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the network when a file with the target name already exists; in that case this call
     * does not set the category's local path.
     */
    private static void downloadImage(Context context, URL url, boolean onImage, Category category, String jsonFileName) {
        InputStream in = null;
        BufferedInputStream bufin = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            // The URL is derived again from the category option that onImage selects.
            if (onImage) {
                url = new URL(category.getOptions().getCategoryOnImage());
            } else {
                url = new URL(category.getOptions().getCategoryOffImage());
            }
            // The file name is the last segment of the URL path, so "/icons/cat_on.png" gives
            // "cat_on.png"; the query string is not part of getPath.
            final String localPath = url.getPath().substring(url.getPath().lastIndexOf('/') + 1, url.getPath().length());

            Logger.debug(TAG, "local path file: " + localPath);
            Logger.debug(TAG, "url " + url);

            file = context.getFileStreamPath(localPath);
            if (!file.exists()) {
                Logger.debug(TAG, " started downloading" + url);
                in = url.openConnection().getInputStream();
                fos = context.openFileOutput(localPath, Context.MODE_PRIVATE);

                Logger.debug(TAG, " started buffering " + url);
                bufin = new BufferedInputStream(in);

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bufin.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                // Cleared after a successful close, so the error handler won't delete the finished
                // file and the finally block won't close it again.
                fos = null;
                Logger.debug(TAG, "downloaded successfully local : " + localPath);

                // The local path is recorded only after the whole file has been written and
                // closed.
                if (onImage) {
                    category.getOptions().setCategoryOnImageLocalPath(localPath);
                    Logger.debug(TAG, "saved to content response for CategoryOnImage : " + localPath);

                } else {
                    category.getOptions().setCategoryOffImageLocalPath(localPath);
                    Logger.debug(TAG, "saved to content response for CategoryOfImage : " + localPath);
                }
            }
        } catch (Exception e) {

            Logger.debug(TAG, e.toString());
            e.printStackTrace();
            // A partly written file is removed, so the next call downloads it again.
            if (fos != null)
                file.delete();
        } finally {
            // The buffered, the raw and the file stream are closed on every path, including after
            // an exception.
            if (bufin != null)
                FileUtilities.safeClose(bufin);
            if (in != null)
                FileUtilities.safeClose(in);
            if (fos != null)
                FileUtilities.safeClose(fos);
        }
    }

    public static void saveUpdatedJsonContentData(Context context, AppDataResponse contentResponse, Category category, String jsonFileName) {
        // The category list is edited in place and then set back on the response.
        List<Category> categories = contentResponse.getApp().getCategories().getSubCategories().getCategory();
        if (categories != null && category != null) {
            for (int i = 0; i < categories.size(); i++) {
                // Replaces the first entry with the same id at its own index, so for ids [a, b, c]
                // an updated b stays second. Without a match the list is unchanged, but the
                // response is still saved.
                if (categories.get(i).getId().equals(category.getId())) {
                    categories.remove(i);
                    categories.add(i, category);
                    break;
                }
            }
            contentResponse.getApp().getCategories().getSubCategories().setCategory(categories);
            FileUtilities.saveAndStoreKeyboardData(context, contentResponse, null, jsonFileName);
        }
    }

    /**
     * Carries the download arguments into doInBackground on a worker thread. All of them must be
     * set through the setters before execute.
     */
    private static class ImageDownloadTask extends AsyncTask<Void, Void, Void> {
        private boolean onImage;
        private Context context;
        private URL url;
        private Category category;
        private String jsonFileName;

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setUrl(URL url) {
            this.url = url;
        }

        public void setOnImage(boolean onImage) {
            this.onImage = onImage;
        }

        @Override
        protected Void doInBackground(Void... params) {
            downloadImage(context, url, onImage, category, jsonFileName);
            return null;
        }

        public void setJsonFileName(String jsonFileName) {
            this.jsonFileName = jsonFileName;
        }
    }
}
