package app.history;

import android.view.View;

import org.sopcast.android.beans.ChannelBean;

/**
 * Click on a row of the track menu: the row becomes the selected one and its track is posted.
 */
public class SubtitleClickListener implements View.OnClickListener {
    public final SubtitleAdapter adapter;
    public final int position;
    public final ChannelBean.SourcesBean.SubtitlesBean subtitlesBean;

    public SubtitleClickListener(SubtitleAdapter adapter, int position, ChannelBean.SourcesBean.SubtitlesBean subtitlesBean) {
        this.adapter = adapter;
        this.position = position;
        this.subtitlesBean = subtitlesBean;
    }

    @Override
    public void onClick(View v) {
        // The old index is kept so both the old and the new row are redrawn.
        int old = adapter.selectedPosition;
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(old);
        adapter.notifyItemChanged(position);
        // Posted only after the highlight has moved.
        SubtitleAdapter.postSubtitle(adapter, subtitlesBean);
    }
}
