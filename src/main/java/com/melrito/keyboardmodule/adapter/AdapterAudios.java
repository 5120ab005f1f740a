/*
 * Shows audio assets in a grid. A tap on a cell's play button either plays the downloaded file or
 * starts a download, and a tap on the title shares a clip that is already on disk. Finished
 * downloads come back on the default EventBus as Asset objects. onEvent finds the row through the
 * position recorded on the asset, hides the spinner and plays the clip. One MediaPlayer serves all
 * rows: playingPosition names its row, and viewHolders maps positions to bound holders, so
 * starting a new clip can reset the previous row's button. Holders are never recycled. The adapter
 * joins the bus when it creates holders and leaves it when detached.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodel.Events.EventProperties;
import com.melrito.keyboardmodule.ContextDataSingleton;
import com.melrito.keyboardmodule.DynamicAssetHelper;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.Utils.ViewUtil;
import com.melrito.keyboardmodule.analytics.AnalyticsManager;
import com.melrito.keyboardmodule.interfaces.ShareAssetListener;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;
import com.melrito.logger.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class AdapterAudios extends RecyclerView.Adapter<AdapterAudios.AdapterAudiosViewHolder> {
    public final String logTag = this.getClass().getSimpleName();
    /**
     * Passed to the download call in performHolderClick as the offline data file name.
     */
    private final String offlineFileName;
    private final float cellWidth;
    private final float cellHeight;
    /**
     * The one player shared by every row; it stays null until the first successful play and is
     * released before it is replaced.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Row of the clip loaded in mediaPlayer; -1 means no row, and it is set back to -1 when a
     * player cannot be created.
     */
    private int playingPosition = -1;
    /**
     * The holder last bound at each adapter position. Lookups use the adapter position as the key.
     */
    private SparseArray<AdapterAudiosViewHolder> viewHolders;
    private DynamicAssetHelper assetHelper;
    private Context context;
    private ShareAssetListener shareListener;
    private Category category;
    private List<Asset> assets;

    public AdapterAudios(ShareAssetListener shareListenerCallback, Context context, Category category, List<Asset> assets, String offlineFileName, float cellWidth, float cellHeight) {
        this.context = context;
        this.shareListener = shareListenerCallback;
        this.category = category;
        this.assets = assets;
        this.offlineFileName = offlineFileName;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        // The capacity of 100 only presizes the array; it does not limit it.
        viewHolders = new SparseArray<>(100);
        // One helper per adapter supplies every play-button state used below.
        assetHelper = new DynamicAssetHelper(this.context);
    }

    @Override
    public AdapterAudiosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.grid_object_audios;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        // Runs for each new holder, so the isRegistered check stops a second register call, which
        // EventBus rejects with an EventBusException.
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException ex) {
            Logger.debug(logTag, "EventBusException");
            ex.printStackTrace();
        }
        return new AdapterAudiosViewHolder(view);
    }

    /**
     * A list given another adapter no longer shows these rows, so this one leaves the bus; holders
     * created if it is set again register it anew.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Asset asset) {
        // Only assets whose profile type is "audio", in any letter case, are handled; video events
        // on the same bus are ignored here.
        if (asset != null
                && asset.getProfile() != null
                && asset.getProfile().getType() != null
                && asset.getProfile().getType().equalsIgnoreCase("audio")) {
            Log.d(logTag, "onEvent: audio downloaded");
            // Scans by id, but each match updates the row at the position recorded on the event
            // asset rather than index i, and each further entry with the same id repeats the
            // update.
            for (int i = 0; i < assets.size(); i++) {
                if (assets.get(i).getId().equalsIgnoreCase(asset.getId())) {
                    assets.get(asset.getPosition()).setLocalPath(asset.getLocalPath());
                    assets.get(asset.getPosition()).setPgressShowing(false);
                    // Reaches the holder last bound at that position, which needs onBindViewHolder
                    // to have stored it.
                    viewHolders.get(asset.getPosition()).progressBar.setVisibility(View.GONE);
                    if (assets.get(asset.getPosition()).getLocalPath() != null) {
                        File audiofilepath = context.getFileStreamPath(assets.get(asset.getPosition()).getLocalPath());
                        // Plays through playAudio as a tap would, so the new clip replaces any
                        // clip that is playing and takes over playingPosition.
                        if (audiofilepath != null && audiofilepath.exists() && audiofilepath.canRead() && audiofilepath.canWrite())
                            playAudio(audiofilepath, viewHolders.get(asset.getPosition()), asset.getPosition());
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(AdapterAudiosViewHolder holder, final int position) {

        // Stores this holder so onEvent and playAudio can reach a row by its adapter position.
        viewHolders.put(position, holder);
        // Holders kept out of the recycle pool are not rebound to another row's data, so the
        // holder stored for a position keeps showing that position.
        holder.setIsRecyclable(false);
        Asset asset = assets.get(position);
        String path = getValidLocalPath(asset);

        applyCellSize(holder.container);
        bindAudioCell(context, asset, path, holder, position);
    }

    private void applyCellSize(LinearLayout container) {
        // -1 means the cell keeps its layout size
        if (cellHeight != -1.0f && cellWidth != -1.0f) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = Math.round(cellWidth);
            // Height is a third of the given cell height, for example 300f gives 100; the width
            // 120.4f rounds to 120.
            lp.height = (Math.round(cellHeight / 3f));
            container.setLayoutParams(lp);
        }
    }

    private String getValidLocalPath(Asset asset) {
        String path = null;
        // Treats an empty path the same as null, so an asset with "" counts as not downloaded.
        if (asset.getLocalPath() != null && asset.getLocalPath().length() > 0) {
            path = asset.getLocalPath();
        }
        return path;
    }


    private void bindAudioCell(Context context, Asset asset, String localPath, final AdapterAudiosViewHolder holder, final int position) {

        // The accessibility label is preferred; the asset text is used only when there is no
        // label, and when neither is present no description is set.
        if (null != asset.getAccessibilityLabel() && !asset.getAccessibilityLabel().equals("")) {
            holder.titleView.setContentDescription(asset.getAccessibilityLabel());
        } else if (null != asset.getText() && !asset.getText().equals(""))
            holder.titleView.setContentDescription(asset.getText());

        assetHelper.initPlayButton(holder.playButton);
        holder.titleView.setText(assets.get(position).getText());
        // Builds a Typeface from the font asset on every bind.
        holder.titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));


        String audioCellTextColor;
        int audioCellTextSize;

        try {
            // Colour and size come from the first entry of the app's extension data.
            audioCellTextColor = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getAudioCellTextColor();
            audioCellTextSize = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getAudioCellTextSize();
            Log.d(logTag, "Audio adapter " + audioCellTextColor + " " + audioCellTextSize);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // When any link in that chain is null, the text falls back to black at size 12.
            audioCellTextColor = "#000000";
            audioCellTextSize = 12;
        }

        holder.titleView.setTextColor(Color.parseColor(audioCellTextColor));
        // The single-argument setTextSize takes scaled pixels, so the size follows the user's font
        // scale.
        holder.titleView.setTextSize(audioCellTextSize);

        // A press shows the active state; the release switches the image and runs the same path as
        // a click. Returning true consumes the events, so no separate click fires.
        holder.playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    assetHelper.setPlayButtonActive((ImageView) v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    assetHelper.initPauseButton((ImageView) v);
                    holder.performHolderClick(v);
                }
                return true;
            }
        });

        // A title tap goes through the holder's onClick to the share branch of performHolderClick.
        holder.titleView.setOnClickListener(holder);
        // The spinner follows the asset's progress flag, so a row that is rebound during a
        // download keeps showing it.
        updateProgressVisibility(asset, holder);

        if (localPath != null) {
            File audioFile = context.getFileStreamPath(localPath);
            // A readable, writable file means the clip is ready: the spinner hides and the button
            // and title show.
            if (audioFile != null && audioFile.exists() && audioFile.canRead() && audioFile.canWrite()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                updateProgressVisibility(asset, holder);
            }
        } else {
            updateProgressVisibility(asset, holder);
        }
    }


    /**
     * Sends a copy event with the host app's package when one is known, then passes the asset with
     * empty text to the listener.
     */
    private void shareAudio(Asset asset) {
        String assetId = asset.getId();
        String packageName = EmojiKeyboardView.getCurrentAppPackageName();
        EventProperties eventProperties = null;
        if (packageName != null) {
            eventProperties = new EventProperties();
            eventProperties.setInApp(packageName);
        }
        AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_audio_copy", assetId, eventProperties);

        if (shareListener != null) {
            shareListener.sendImage(asset, "", null);
        }
    }

    /**
     * Tapping the row that is already current toggles pause and resume. Tapping a different row
     * pauses the playing clip, resets that row's button, releases its player and creates a new
     * player for the new file.
     */
    private void playAudio(final File audioPath, final AdapterAudiosViewHolder holder, final int position) {
        // A second tap on the current row toggles the same player instead of creating a new one.
        if (position == playingPosition) {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        assetHelper.initPauseButton(holder.playButton);
                    } else {
                        mediaPlayer.start();
                        assetHelper.setPlayButtonInactive(holder.playButton);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The previous row's holder is looked up in viewHolders, so that row's button
                // returns to the play state.
                assetHelper.setPlayButtonInactive(viewHolders.get(playingPosition).playButton);
            }
            if (mediaPlayer != null) {
                // The old player is released even when it is already paused, so only one player
                // holds resources at a time.
                mediaPlayer.release();
            }
            // The new row is recorded before creation, and the null branch below puts it back to
            // -1.
            playingPosition = position;
            mediaPlayer = MediaPlayer.create(context, Uri.parse(audioPath.toString()));
            // null when the file cannot be read or decoded: the button shows play again and the
            // next tap on this row tries anew.
            if (mediaPlayer == null) {
                playingPosition = -1;
                assetHelper.setPlayButtonInactive(holder.playButton);
                return;
            }
            // On completion the button of the row that started this player is shown again in its
            // play state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    assetHelper.setPlayButtonInactive(holder.playButton);
                    Logger.debug(logTag, "completion");
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.debug(logTag, "error" + what + extra);
                    // Returning false makes MediaPlayer also call the completion listener, so the
                    // button is reset after an error too.
                    return false;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    holder.playButton.setVisibility(View.VISIBLE);
                    assetHelper.initPauseButton(holder.playButton);
                    Logger.debug(logTag, "prepared");
                }
            });
        }
    }

    private void updateProgressVisibility(final Asset asset, final AdapterAudiosViewHolder holder) {

        // The flag is set when a download starts in performHolderClick and cleared in onEvent.
        if (asset.isPgressShowing()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    /**
     * Inner, not static, so click handling can read the adapter's assets, context and player state
     * directly.
     */
    public class AdapterAudiosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public int boundPosition;
        private TextView titleView;
        private ImageView playButton;
        private ProgressBar progressBar;
        private LinearLayout container;

        public AdapterAudiosViewHolder(View itemView) {
            super(itemView);

            boundPosition = -1;
            titleView = (TextView) itemView.findViewById(R.id.audio_title);
            playButton = (ImageView) itemView.findViewById(R.id.audio_play);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            container = (LinearLayout) itemView.findViewById(R.id.container);

            try {
                // Spinner tint comes from the copy-label colour; when that chain hits null, black
                // is used.
                String copyLabelBackgroundColor = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCopyLabelBackgroundColor();
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(copyLabelBackgroundColor), PorterDuff.Mode.SRC_IN);
            } catch (NullPointerException e) {
                e.printStackTrace();
                progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }

        }

        @Override
        public void onClick(View v) {
            performHolderClick(v);
        }

        /**
         * Dispatches on the tapped view's id: the play button plays or downloads, and the title
         * shares or shows a toast.
         */
        public void performHolderClick(View v) {
            if (v.getId() == R.id.audio_play) {

                // Uses the layout position at tap time, which can differ from the position the row
                // was bound at.
                if (assets.get(getLayoutPosition()).getLocalPath() != null && assets.get(getLayoutPosition()).getLocalPath().length() > 0) {
                    String path = assets.get(getLayoutPosition()).getLocalPath();
                    if (path != null) {
                        File audiofilepath = context.getFileStreamPath(path);
                        // A path whose file is missing or unreadable does nothing on tap; no
                        // download is started again.
                        if (audiofilepath != null && audiofilepath.exists() && audiofilepath.canRead() && audiofilepath.canWrite()) {
                            playAudio(audiofilepath, this, getLayoutPosition());
                        }
                    }
                } else {
                    // With no local path, a download starts only when a connection is available;
                    // otherwise a toast says there is no internet.
                    if (NetworkUtil.isConnectionAvailable(context)) {
                        Logger.debug(logTag, "Save for " + getLayoutPosition() + " clicked");
                        progressBar.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);
                        // The recorded position and progress flag are what onEvent later uses to
                        // find this row and clear its spinner.
                        assets.get(getLayoutPosition()).setPosition(getLayoutPosition());
                        assets.get(getLayoutPosition()).setPgressShowing(true);
                        FileUtilities.saveAndWriteContentAssetFiles(context, assets.get(getLayoutPosition()), offlineFileName);
                    } else {
                        ViewUtil.notifyToast(context, context.getString(R.string.no_internet_message), Toast.LENGTH_SHORT);
                    }
                }
            } else if (v.getId() == R.id.audio_title) {
                if (assets.get(getLayoutPosition()).getLocalPath() != null && assets.get(getLayoutPosition()).getLocalPath().length() > 0) {
                    String path = assets.get(getLayoutPosition()).getLocalPath();
                    if (path != null) {
                        File audiofilepath = context.getFileStreamPath(path);
                        if (audiofilepath != null && audiofilepath.exists() && audiofilepath.canRead() && audiofilepath.canWrite()) {
                            shareAudio(assets.get(getLayoutPosition()));
                        }
                    }
                } else {
                    // A title tap on a clip with no local path only shows a toast; nothing is
                    // shared.
                    ViewUtil.notifyToast(context, context.getString(R.string.not_downloaded), Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
