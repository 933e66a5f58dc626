package com.easy.course.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.entity.RecorderBean;

import java.util.List;

/**
 * List of recorded clips with play and delete buttons. Clips play one at a time through the shared
 * mPlayer, and playIndex marks the playing row.
 */
public class NotesAudioAdapter extends BaseRecycleAdapter<RecorderBean> {

    private Context mContext;
    /**
     * GAPP.NormalInt marks that no row is playing, so it must never equal a valid position.
     */
    private int playIndex = GAPP.NormalInt;

    public NotesAudioAdapter(Context context, List<RecorderBean> list) {
        super(list);
        mContext = context;
    }


    @Override
    protected void bindData(BaseViewHolder baseHolder, final int position) {
        final RecorderBean recordingItem = datas.get(position);
        NotesAudioAdapter.ViewHolder holder = new NotesAudioAdapter.ViewHolder(baseHolder.itemView);
        holder.notesAudioTimeTv.setText(recordingItem.getSeconds() + "″");

        if (recordingItem != null && holder != null) {
            holder.notesAudioCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position was captured at bind time. The full refresh rebinds every row, so
                    // the listeners pick up the shifted positions. playIndex follows the playing
                    // clip, which stops when it is the one deleted.
                    if (position == playIndex) {
                        stop();
                        playIndex = GAPP.NormalInt;
                    } else if (position < playIndex) {
                        playIndex--;
                    }
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
            holder.notesAudioPlayIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // playIndex is set before the refresh so the rebind marks only this row's play
                    // button as selected.
                    playIndex = position;
                    play(recordingItem.getUrl());
                    notifyDataSetChanged();
                }
            });
            holder.notesAudioPlayIv.setSelected(playIndex == position);
        }
        // In read mode the delete button is hidden.
        holder.notesAudioCloseIv.setVisibility(isRead ? View.GONE : View.VISIBLE);
    }

    public MediaPlayer mPlayer;

    /**
     * The current clip is stopped first, so only one player sounds at a time. A clip that cannot
     * be opened plays nothing and leaves no row marked.
     */
    private void play(String audioPath) {
        stop();
        Uri uri = Uri.parse(audioPath);
        mPlayer = MediaPlayer.create(mContext, uri);
        if (mPlayer == null) {
            playIndex = GAPP.NormalInt;
            return;
        }
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setLooping(false);

        mPlayer.start();
        // When a clip ends, playIndex is reset and the rows refreshed, which clears the playing
        // highlight.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playIndex = GAPP.NormalInt;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Does nothing when mPlayer is null, so it can be called before any clip has played, or again
     * after it has released the player.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    private boolean isRead = false;

    /**
     * Each position gets its own view type, so row views are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notes_audio;
    }

    static class ViewHolder {
        @BindView(R.id.notes_audio_play_iv)
        ImageView notesAudioPlayIv;
        @BindView(R.id.notes_audio_time_tv)
        TextView notesAudioTimeTv;
        @BindView(R.id.notes_audio_close_iv)
        ImageView notesAudioCloseIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
