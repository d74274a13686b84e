package com.app.footshots.customViews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.adapter.AdViewHolder;
import com.app.footshots.apiModels.PostList.Result;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;

/**
 * The feed list. It plays the video of the video row that is most in view, inside that row's
 * mediaContainer (rows find their way back to their AdViewHolder through the item view's tag),
 * over the row's cover picture. Rows whose media type is "image" are never played. The sound
 * starts off; the row's volume control turns it on and off.
 */
public class ExoPlayerRecyclerView extends RecyclerView {

    private ArrayList<Result> mediaObjects = new ArrayList<>();
    private PlayerView videoSurfaceView;
    private SimpleExoPlayer videoPlayer;
    private AdViewHolder playingHolder;
    private int playPosition = -1;
    private boolean paused = false;
    private boolean muted = true;
    private final Runnable playVideoAgain = this::playVideo;

    public ExoPlayerRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ExoPlayerRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoSurfaceView = new PlayerView(context);
        videoSurfaceView.setUseController(false);
        videoSurfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == SCROLL_STATE_IDLE) {
                    playVideo();
                }
            }
        });

        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // rows are rebound and re-added when the list changes; the video row most in
                // view is looked for again once the list has settled
                removeCallbacks(playVideoAgain);
                post(playVideoAgain);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (playingHolder != null && playingHolder.itemView == view) {
                    stopPlaying();
                }
            }
        });
    }

    /**
     * The player is made when a video row first plays, and let go when the list leaves the window.
     */
    private SimpleExoPlayer player() {
        if (videoPlayer == null) {
            videoPlayer = new SimpleExoPlayer.Builder(getContext()).build();
            videoPlayer.setVolume(muted ? 0f : 1f);
            videoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            videoSurfaceView.setPlayer(videoPlayer);
            videoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (playingHolder == null) {
                        return;
                    }
                    if (state == Player.STATE_BUFFERING) {
                        playingHolder.progressBar.setVisibility(VISIBLE);
                    } else {
                        playingHolder.progressBar.setVisibility(GONE);
                    }
                    if (state == Player.STATE_READY) {
                        playingHolder.mediaCoverImage.setVisibility(GONE);
                    }
                }
            });
        }
        return videoPlayer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlaying();
        if (videoPlayer != null) {
            videoSurfaceView.setPlayer(null);
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * The list the adapter shows; positions in it are the adapter positions.
     */
    public void setMediaObjects(ArrayList<Result> mediaObjects) {
        this.mediaObjects = mediaObjects;
        post(this::playVideo);
    }

    public void resumeVideo() {
        paused = false;
        playVideo();
    }

    public void onPausePlayer() {
        paused = true;
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Picks the video row with the most visible height and plays it; keeps playing it if it is
     * already the one playing.
     */
    private void playVideo() {
        if (paused || getVisibility() != VISIBLE || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int target = -1;
        int bestHeight = 0;
        for (int position = first; position >= 0 && position <= last && position < mediaObjects.size(); position++) {
            Result result = mediaObjects.get(position);
            if (result.getMediaType() == null || result.getMediaType().equalsIgnoreCase("image")) {
                continue;
            }
            View child = layoutManager.findViewByPosition(position);
            if (child == null || !(child.getTag() instanceof AdViewHolder)) {
                continue;
            }
            int visibleHeight = Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0);
            if (visibleHeight > bestHeight) {
                bestHeight = visibleHeight;
                target = position;
            }
        }
        if (target == -1) {
            stopPlaying();
            return;
        }
        AdViewHolder holder = (AdViewHolder) layoutManager.findViewByPosition(target).getTag();
        if (target == playPosition && holder == playingHolder) {
            player().setPlayWhenReady(true);
            return;
        }
        stopPlaying();
        playPosition = target;
        playingHolder = holder;
        FrameLayout mediaContainer = holder.mediaContainer;
        mediaContainer.addView(videoSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.volumeControl.setAlpha(muted ? 0.5f : 1f);
        holder.volumeControl.setOnClickListener(v -> {
            muted = !muted;
            player().setVolume(muted ? 0f : 1f);
            v.setAlpha(muted ? 0.5f : 1f);
        });
        player().setMediaItem(MediaItem.fromUri(Uri.parse(mediaObjects.get(target).getPostImageUrl())));
        player().prepare();
        player().setPlayWhenReady(true);
    }

    /**
     * Takes the player out of the row it was in and shows that row's cover picture again.
     */
    private void stopPlaying() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        if (videoSurfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoSurfaceView.getParent()).removeView(videoSurfaceView);
        }
        if (playingHolder != null) {
            playingHolder.mediaCoverImage.setVisibility(VISIBLE);
            playingHolder.progressBar.setVisibility(GONE);
        }
        playingHolder = null;
        playPosition = -1;
    }
}
