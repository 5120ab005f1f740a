/*
 * Shows video assets in a grid. When a row is bound and its asset's file exists locally, the row
 * gets a TextureVideoView with play and share buttons. Otherwise a download starts if a connection
 * is available. Finished downloads arrive on the default EventBus as Asset objects. onEvent copies
 * the local path onto the row's asset and calls notifyItemChanged, so the rebind finds the file
 * and attaches the player. The adapter registers with the bus in its constructor and unregisters
 * when detached from the list.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodel.Events.EventProperties;
import com.melrito.keyboardmodule.ContextDataSingleton;
import com.melrito.keyboardmodule.DynamicAssetHelper;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.analytics.AnalyticsManager;
import com.melrito.keyboardmodule.constants.KeyboardConstants;
import com.melrito.keyboardmodule.interfaces.ShareAssetListener;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;
import com.melrito.keyboardmodule.viewholders.ImageViewHolder;
import com.sprylab.android.widget.TextureVideoView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class AdapterVideos extends RecyclerView.Adapter<AdapterVideos.VideoViewHolder> {

    /**
     * The canonical name includes the package, unlike the simple name used for the audio grid.
     */
    private final String logTag = getClass().getCanonicalName();
    private final Context context;
    private Category category;
    private ShareAssetListener shareListener;
    private final List<Asset> assets;
    /**
     * Fixed to the keyboard's offline data file name, which every download started here uses.
     */
    private final String offlineFileName;
    private DynamicAssetHelper assetHelper;

    public AdapterVideos(Context context, Category category, ShareAssetListener shareListener, List<Asset> assets) {
        this.context = context;
        this.category = category;
        this.shareListener = shareListener;
        this.assets = assets;
        this.offlineFileName = KeyboardConstants.FILE_NAME_OFFLINE_APP_DATA;
        assetHelper = new DynamicAssetHelper(this.context);
        // Registered once, when the adapter is built, and released when the grid drops it. The
        // isRegistered check avoids the EventBusException raised by registering twice.
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // After this, download events no longer update rows of this adapter.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.grid_object_videos;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new VideoViewHolder(view);
    }


    /**
     * Handles finished video downloads. An asset with position -1 has no recorded row and is
     * ignored, as is one that is not this adapter's own at its recorded row (another category's).
     * notifyItemChanged rebinds the row, which now finds the file and attaches the player.
     */
    @Subscribe
    public void onEvent(Asset asset) {
        if (asset != null
                && asset.getProfile() != null
                && asset.getProfile().getType() != null
                && asset.getProfile().getType().equalsIgnoreCase("video")
                && asset.getPosition() != -1
                && asset.getPosition() < assets.size()
                && assets.get(asset.getPosition()) == asset) {
            Log.d(logTag, "onEvent: position: " + asset.getPosition());
            assets.get(asset.getPosition()).setLocalPath(asset.getLocalPath());
            assets.get(asset.getPosition()).setPgressShowing(false);
            // Rebinding runs bindVideoItem again, which now finds the file on disk.
            notifyItemChanged(asset.getPosition());
        }
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Keeping holders out of the recycle pool leaves each row's video view and listeners with
        // that row.
        holder.setIsRecyclable(false);
        Asset asset = assets.get(position);
        String path = getValidLocalPath(asset);
        // Sizes the wrapper from the listener's list height and the category; shareListener must
        // be non-null at this point.
        ImageViewHolder.setImageViewWidthHeight(holder.wrapper, shareListener.getRecyclerViewHeight(), category);
        bindVideoItem(this.context, asset, path, holder, position);
    }

    private void bindVideoItem(Context context, Asset asset, String localPath, final VideoViewHolder holder, final int position) {

        if (null != asset.getAccessibilityLabel() && !asset.getAccessibilityLabel().equals("")) {
            holder.videoView.setContentDescription(asset.getAccessibilityLabel());
        } else if (null != asset.getText() && !asset.getText().equals(""))
            holder.videoView.setContentDescription(asset.getText());
        File videoFile = null;
        if (localPath != null) {
            // getFileStreamPath resolves the stored name inside the app's private files directory.
            videoFile = context.getFileStreamPath(localPath);
        }
        // A readable, writable file means the video is ready, so the spinner hides and the play
        // and share buttons appear.
        if (videoFile != null && videoFile.exists() && videoFile.canRead() && videoFile.canWrite()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
            assetHelper.initPlayButton(holder.playButton);
            // Full opacity, since a playing video hides the button by setting alpha to 0.
            holder.playButton.setAlpha(1.0f);
            holder.shareButton.setVisibility(View.VISIBLE);
            assetHelper.initVideoShareButton(holder.shareButton);
            attachVideoPlayer(videoFile, holder);
            attachShareListener(holder, asset);
        } else {
            if (NetworkUtil.isConnectionAvailable(this.context)) {
                // Every bind without a file starts a download while online; the recorded position
                // is what onEvent checks against this adapter's list.
                assets.get(position).setPosition(position);
                assets.get(position).setPgressShowing(true);
                FileUtilities.saveAndWriteContentAssetFiles(this.context, asset, offlineFileName);
            } else {
                // With no connection only a toast is shown, and the row stays without a video
                // until it is bound again.
                Toast.makeText(context, context.getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void attachShareListener(final VideoViewHolder holder, final Asset asset) {

        // A press highlights the share button; the release resets it, sends a copy event with the
        // host app's package when known, and passes the asset and its share text to the listener.
        holder.shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    assetHelper.setVideoShareActive(holder.shareButton);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    assetHelper.setVideoShareInactive(holder.shareButton);
                    String assetId = asset.getId();
                    String packageName = EmojiKeyboardView.getCurrentAppPackageName();
                    EventProperties eventProperties = null;
                    if (packageName != null) {
                        eventProperties = new EventProperties();
                        eventProperties.setInApp(packageName);
                    }
                    AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_video_copy", assetId, eventProperties);
                    if (shareListener != null)
                        shareListener.sendImage(asset, asset.getShareText(), null);
                }
                // Returning true consumes every touch, so the share button never receives a
                // separate click.
                return true;
            }
        });

    }

    private void attachVideoPlayer(File videoFile, final VideoViewHolder holder) {
        try {
            // Any exception from setting the source is printed, and the listeners below are still
            // attached.
            holder.videoView.setVideoURI(Uri.parse(videoFile.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to 100 ms rather than 0 and shows the play button at full opacity again.
                holder.videoView.seekTo(100);
                holder.playButton.setVisibility(View.VISIBLE);
                assetHelper.initPlayButton(holder.playButton);
                holder.playButton.setAlpha(1.0f);
            }
        });


        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is kept on the holder; it stays -1 until the video is prepared.
                holder.videoDuration = holder.videoView.getDuration();
                // Starting then pausing leaves the player paused at its start; when it sits before
                // 80 ms it moves to 100 ms, the same point the completion listener returns to.
                mp.start();
                mp.pause();
                if (mp.getCurrentPosition() < 80)
                    mp.seekTo(100);
            }
        });

        holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A server-died error is only logged; an unknown error also stops the player.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    Log.d(logTag, "Media Error,Server Died" + extra);
                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    Log.d(logTag, "Media Error,Error Unknown " + extra);
                    mp.stop();
                }
                // Returning true marks the error as handled, so the completion listener is not
                // called afterwards.
                return true;
            }
        });

        // A release toggles playback. Alpha 0 hides the button but leaves it touchable, so a
        // second tap on the same spot pauses.
        holder.playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    assetHelper.setPlayButtonActive(holder.playButton);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    assetHelper.setPlayButtonInactive(holder.playButton);
                    try {
                        if (!holder.videoView.isPlaying()) {
                            holder.videoView.start();
                            holder.playButton.setAlpha(0.0f);
                        } else {
                            holder.videoView.pause();
                            holder.playButton.setAlpha(1.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    private String getValidLocalPath(Asset asset) {
        String path = null;
        // Treats an empty path the same as null, so the row counts as not downloaded.
        if (asset.getLocalPath() != null && asset.getLocalPath().length() > 0) {
            path = asset.getLocalPath();
        }
        return path;
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextureVideoView videoView;
        private ImageButton playButton;
        private ProgressBar progressBar;
        private ImageView shareButton;
        private FrameLayout wrapper;
        /**
         * Set from the video view once the video is prepared; -1 until then.
         */
        int videoDuration = -1;

        VideoViewHolder(View itemView) {
            super(itemView);

            videoView = (TextureVideoView) itemView.findViewById(R.id.grid_item_video);
            playButton = (ImageButton) itemView.findViewById(R.id.play_btn);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            shareButton = (ImageView) itemView.findViewById(R.id.iv_video_share);
            wrapper = (FrameLayout) itemView.findViewById(R.id.video_wrapper);

            try {
                // Spinner tint comes from the copy-label colour; black is used when the context
                // data is missing or empty, or the colour is malformed.
                String copyLabelBackgroundColor = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCopyLabelBackgroundColor();
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(copyLabelBackgroundColor), PorterDuff.Mode.SRC_IN);
            } catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException e) {
                e.printStackTrace();
                progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }

        }
    }

}
