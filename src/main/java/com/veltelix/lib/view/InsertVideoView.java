/*
 * Shows a video as an overlay on a SurfaceView, with a skip button that ends it early. Playback is
 * tied to the surface: surfaceCreated builds and starts a MediaPlayer, and surfaceDestroyed
 * releases it but keeps the position in playIndex so the next surface resumes there. While the
 * video plays, the "music" and "effect" values in DataArea are set to "false", and stop() puts
 * back the values saved at the first start. stop() removes the view through the context's
 * WindowManager, so the view must have been added that way before stop runs.
 */
package com.veltelix.lib.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.veltelix.lib.NativeCallback;
import com.veltelix.lib.R;
import com.veltelix.util.DataArea;

public class InsertVideoView extends RelativeLayout implements SurfaceHolder.Callback {
	private Context mContext;

	private SurfaceHolder holder;
	private MediaPlayer player;
	private String mPath;
	private SurfaceView surfaceView;

	private MediaPlayer.OnCompletionListener mListener;

	/**
	 * Position in milliseconds where the next start should seek; -1 means play from the beginning.
	 * It is reset after every successful start.
	 */
	private int playIndex = -1;

	private String s_music = null;
	private String s_effect = null;

	/**
	 * Set once s_music and s_effect hold the saved settings.
	 */
	private boolean isSaved = false;

	public InsertVideoView(Context context, String path, String skip) {
		super(context);
		bind(context, path, skip);
	}

	/**
	 * Playback does not begin here; it waits until the surface exists and surfaceCreated is called
	 * on this view.
	 */
	private void bind(Context context, String path, String skip) {
		this.mContext = context;
		this.mPath = path;

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.player_layout, this);
		surfaceView = (SurfaceView) findViewById(R.id.audio_view);
		holder = surfaceView.getHolder();
		holder.addCallback(this);

		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		final Button btn = (Button) findViewById(R.id.audio_skip);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button first means a second tap cannot run stop again after the
				// view has already been removed from the window.
				btn.setClickable(false);
				btn.setEnabled(false);
				stop();
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player = new MediaPlayer();
		// The listener is read only when the player is built, so setOnCompletionListener must be
		// called before the surface is created to reach this player.
		player.setOnCompletionListener(mListener);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(holder);
		try {
			// A path such as "assets/v/a.mp4" opens "v/a.mp4" from the app's assets, because
			// everything after the first slash is used. Any other path is passed to the player as
			// it is.
			if (mPath.startsWith("assets") && mPath.indexOf("/") > 0) {
				AssetManager am = mContext.getAssets();
				String fileName = mPath.substring(mPath.indexOf("/") + 1, mPath.length());
				AssetFileDescriptor afd = am.openFd(fileName);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			} else {
				player.setDataSource(this.mPath);
			}
			player.prepare();
			// Resumes at the position that surfaceDestroyed recorded when the previous surface
			// went away.
			if (playIndex != -1)
				player.seekTo(playIndex);
			player.start();
			playIndex = -1;

			// Saved at the first start only: when the surface is made again the settings are
			// already muted.
			if (!isSaved) {
				s_music = DataArea.getInstance().getValue("music");
				s_effect = DataArea.getInstance().getValue("effect");
				isSaved = true;
			}
			// Both values are muted on every start, resumed ones included.
			DataArea.getInstance().setValue("music", "false");
			DataArea.getInstance().setValue("effect", "false");
			NativeCallback.nativePlayerVideoCallback(NativeCallback.PLAYER_VIDEO_START, "开始播放");

		} catch (Exception e) {
			e.printStackTrace();
			// A video that cannot play ends at once: the overlay goes and the end callback is sent.
			stop();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.stop();
			// The position is read before release so that the next surfaceCreated can seek back to
			// it.
			playIndex = player.getCurrentPosition();
			player.release();
			player = null;
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.mListener = listener;
	}

	/**
	 * Removes the overlay in every case. Releasing the player, restoring the settings and sending
	 * the finish callback happen only while a player exists, so nothing more is done after
	 * surfaceDestroyed has set the player to null.
	 */
	public void stop() {

		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(this);

		if (player != null) {
			player.stop();
			player.release();
			player = null;
			// Only saved settings are put back; a start that failed first changed none.
			if (isSaved) {
				DataArea.getInstance().setValue("music", s_music);
				DataArea.getInstance().setValue("effect", s_effect);
			}
			NativeCallback.nativePlayerVideoCallback(NativeCallback.PLAYER_VIDEO_FINISH, "结束播放");
		}
	}

}
