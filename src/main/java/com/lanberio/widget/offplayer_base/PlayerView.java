/*
 * Shows a player's video in a TextureView that this view creates itself, with shutter, artwork,
 * buffering and error views around it taken from an inflated layout. setPlayer moves the texture
 * and a single ComponentListener from the old player to the new one, then refreshes the overlays.
 * After that, player callbacks drive the overlays. The same listener also watches the texture
 * view's layout and reapplies the video's unapplied rotation whenever the view's size changes.
 */
package com.lanberio.widget.offplayer_base;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsafen.android.exoplayer2.ExoPlaybackException;
import com.valsafen.android.exoplayer2.Player;
import com.valsafen.android.exoplayer2.source.TrackGroupArray;
import com.valsafen.android.exoplayer2.trackselection.TrackSelectionArray;
import com.valsafen.android.exoplayer2.util.ErrorMessageProvider;
import com.valsafen.android.exoplayer2.video.VideoListener;
import com.valsafen.dbysdk.R;
import com.lanberio.util.view_help.ViewHelper;

public class PlayerView extends FrameLayout {

    private ComponentListener componentListener;
    private Context context;
    private FrameLayout contentFrame;
    private View shutterView;

    /**
     * Built in code during init rather than found in the layout, and handed to each player in
     * setPlayer as its video output.
     */
    private OfflineTextureView surfaceView;

    private ImageView artworkView;
    private FrameLayout overlayFrameLayout;
    private View bufferingView;
    @Nullable
    private TextView errorMessageView;
    private @Nullable
    CharSequence customErrorMessage;
    @Nullable
    private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;
    private Player player;
    /**
     * Last unapplied rotation in degrees reported by onVideoSizeChanged. It is kept so
     * onLayoutChange can rebuild the transform, because the transform depends on the view's
     * current width and height.
     */
    private int textureViewRotation;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        customErrorMessage = null;
        this.context = context;
        init();
    }

    /**
     * Exposes the texture view so callers can use its move, orientation and translation setters.
     */
    public OfflineTextureView getVideoVideo() {
        return surfaceView;
    }

    public void setPlayer(Player player) {
        // Passing the same player again returns at once, so the listener is never registered twice
        // on one player.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
            Player.VideoComponent oldVideoComponent = this.player.getVideoComponent();
            if (oldVideoComponent != null) {
                oldVideoComponent.removeVideoListener(componentListener);
                // OfflineTextureView extends TextureView, so this check holds whenever surfaceView
                // was created in init.
                if (surfaceView instanceof TextureView) {
                    oldVideoComponent.clearVideoTextureView(surfaceView);
                }
            }
        }
        this.player = player;
        // Refreshes the overlays for the new player before its listeners are attached. With null,
        // buffering is hidden and only a custom error message can stay shown.
        updateBuffering();
        updateErrorMessage();
        updateForCurrentTrackSelections(true);
        if (player != null) {
            // 绑定播放器的surfaceView与该播放器
            Player.VideoComponent newVideoComponent = player.getVideoComponent();
            if (newVideoComponent != null) {
                if (surfaceView instanceof TextureView) {
                    newVideoComponent.setVideoTextureView(surfaceView);  // 关联TextureView
                }
                newVideoComponent.addVideoListener(componentListener);
            }
            player.addListener(componentListener);
        }
    }

    private void init() {
        // The layout must contain exo_content_frame, since the texture view is added to it below
        // without a null check.
        LayoutInflater.from(context).inflate(R.layout.exo_simple_plaer_view, this);

        contentFrame = findViewById(R.id.exo_content_frame);
        shutterView = findViewById(R.id.exo_shutter);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView = new OfflineTextureView(context);
        surfaceView.setLayoutParams(params);
        // Index 0 places the texture view behind any children the content frame already holds from
        // the layout.
        contentFrame.addView(surfaceView, 0);

        artworkView = findViewById(R.id.exo_artwork);
        bufferingView = findViewById(R.id.exo_buffering);
        errorMessageView = findViewById(R.id.exo_error_message);
        if (errorMessageView != null) {
            errorMessageView.setVisibility(View.GONE);
        }
        overlayFrameLayout = findViewById(R.id.exo_overlay);
        componentListener = new ComponentListener();
        // Size changes alter the rotation transform, so the texture view reports its layout
        // changes to the listener.
        surfaceView.addOnLayoutChangeListener(componentListener);
    }

    /**
     * The video area counts as active only when some renderer of type 2 has a non-null selection.
     * With no player, or when getCurrentTimeline().isEmpty() is true, the views keep their current state.
     */
    private void updateForCurrentTrackSelections(boolean isNewPlayer) {
        if (player == null || player.getCurrentTimeline().isEmpty()) {
            return;
        }
        TrackSelectionArray selections = player.getCurrentTrackSelections();
        // Index i is used both as a renderer index and as the selection index, so
        // getRendererType(i) describes selections.get(i).
        for (int i = 0; i < selections.length; i++) {
            // 2 is the video track type
            if (player.getRendererType(i) == 2 && selections.get(i) != null) {
                // Video enabled so artwork must be hidden. If the shutter is closed, it will be opened
                // in onRenderedFirstFrame().
                hideArtwork();
                return;
            }
        }
        // Video disabled so the shutter must be closed.
        closeShutter();
        // Artwork is not shown, so hide it.
        hideArtwork();
    }

    /**
     * A visible shutter covers the video area until onRenderedFirstFrame makes it invisible again.
     */
    private void closeShutter() {
        if (shutterView != null) {
            shutterView.setVisibility(VISIBLE);
        }
    }

    /**
     * The indicator shows only while the player is buffering and getPlayWhenReady() is true. With no player it is
     * hidden.
     */
    private void updateBuffering() {
        if (bufferingView != null) {
            boolean showBuffering =
                    player != null
                            && player.getPlaybackState() == Player.STATE_BUFFERING
                            && player.getPlayWhenReady();
            bufferingView.setVisibility(showBuffering ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A custom message takes precedence over everything else. Otherwise a player error is shown
     * only when the player is idle and errorMessageProvider is set; in every other case the view
     * is hidden.
     */
    private void updateErrorMessage() {
        if (errorMessageView != null) {
            if (customErrorMessage != null) {
                errorMessageView.setText(customErrorMessage);
                errorMessageView.setVisibility(View.VISIBLE);
                return;
            }
            ExoPlaybackException error = null;
            if (player != null
                    && player.getPlaybackState() == Player.STATE_IDLE
                    && errorMessageProvider != null) {
                error = player.getPlayerError();
            }
            if (error != null) {
                // The provider returns a pair, and only its second element, the text, is
                // displayed.
                CharSequence errorMessage = errorMessageProvider.getErrorMessage(error).second;
                errorMessageView.setText(errorMessage);
                errorMessageView.setVisibility(View.VISIBLE);
            } else {
                errorMessageView.setVisibility(View.GONE);
            }
        }
    }

    private void hideArtwork() {
        if (artworkView != null) {
            artworkView.setImageResource(android.R.color.transparent); // Clears any bitmap reference.
            artworkView.setVisibility(INVISIBLE);
        }
    }

    /**
     * A zero width, zero height or zero rotation clears the transform. Otherwise the view is
     * rotated about its centre and then scaled back to its own size. For example, 1920x1080
     * rotated 90 degrees has bounds of 1080x1920, giving scale factors of 1920/1080 ≈ 1.78 and
     * 1080/1920 = 0.5625.
     */
    private static void applyTextureViewRotation(TextureView textureView, int textureViewRotation) {
        float textureViewWidth = textureView.getWidth();
        float textureViewHeight = textureView.getHeight();
        if (textureViewWidth == 0 || textureViewHeight == 0 || textureViewRotation == 0) {
            textureView.setTransform(null);
        } else {
            Matrix transformMatrix = new Matrix();
            float pivotX = textureViewWidth / 2;
            float pivotY = textureViewHeight / 2;
            transformMatrix.postRotate(textureViewRotation, pivotX, pivotY);
            // After rotation, scale the rotated texture to fit the TextureView size.
            RectF originalTextureRect = new RectF(0, 0, textureViewWidth, textureViewHeight);
            RectF rotatedTextureRect = new RectF();
            // Computes the axis-aligned bounds of the rotated rectangle; their width and height
            // are the divisors of the scale that follows.
            transformMatrix.mapRect(rotatedTextureRect, originalTextureRect);
            transformMatrix.postScale(
                    textureViewWidth / rotatedTextureRect.width(),
                    textureViewHeight / rotatedTextureRect.height(),
                    pivotX,
                    pivotY);
            textureView.setTransform(transformMatrix);
        }
    }

    /**
     * A single instance receives player events, video events and layout changes of the texture
     * view. Each callback updates just the overlay state that its event affects.
     */
    private final class ComponentListener extends Player.DefaultEventListener
            implements VideoListener,
            OnLayoutChangeListener {

        @Override
        public void onVideoSizeChanged(
                int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (contentFrame == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                // Stored first, so that later layout changes reapply the same angle.
                textureViewRotation = unappliedRotationDegrees;
                applyTextureViewRotation(surfaceView, textureViewRotation);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (shutterView != null) {
                // Opens the shutter that closeShutter set visible once real video frames are on
                // screen.
                shutterView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            updateForCurrentTrackSelections(/* isNewPlayer= */ false);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Buffering and error visibility both depend on playback state, so both are recomputed
            // on every state change.
            updateBuffering();
            updateErrorMessage();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onLayoutChange(
                View view,
                int left,
                int top,
                int right,
                int bottom,
                int oldLeft,
                int oldTop,
                int oldRight,
                int oldBottom) {
            // The cast holds because init registers this listener only on surfaceView.
            applyTextureViewRotation((TextureView) view, textureViewRotation);
        }
    }

    /**
     * A TextureView whose setters record drag permission, orientation and PPT dimensions in
     * fields. resetTranslation puts the view back at zero offset.
     */
    public static class OfflineTextureView extends TextureView {
        private Context context;
        private int mLastX;
        private int mLastY;
        private int mPPTWidth;
        private int mPPTHeight;
        private int screenWidth;
        private int screenHeight;
        private boolean canMove;
        private boolean orientation_portarait = true;

        public OfflineTextureView(Context context) {
            this(context, null);
        }

        /**
         * 重置Ppt控制时的Translation
         */
        public void resetTranslation() {
            // Resets both axes to 0, undoing any offset applied to the view.
            ViewHelper.setTranslationX(this, 0);
            ViewHelper.setTranslationY(this, 0);
        }

        public void setCanMove(boolean can) {
            canMove = can;
        }

        public void setOrientation(boolean b) {
            orientation_portarait = b;
        }

        public void setPPTHeight(int height) {
            mPPTHeight = height;
        }

        public void setPPTWidth(int width) {
            mPPTWidth = width;
        }

        public OfflineTextureView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Both shorter constructors funnel here, so the context field is set however the view is
         * built.
         */
        public OfflineTextureView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.context = context;
            //初始化
            init();
        }

        private void init() {
        }
    }
}
