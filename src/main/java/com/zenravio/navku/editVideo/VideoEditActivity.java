/*
 * Lets the user place text bubbles and stickers over a looping video and burns them into a copy.
 * The text button opens the bubble menu; its choice (onMenuSelected) opens the text input, whose
 * text (onTextSend) becomes a coloured TextView on pasterLayout. The sticker button opens the
 * sticker panel, whose choice (onPasterChosen) becomes an ImageView on the same layer. exportVideo
 * draws that layer into a PNG and has ffmpeg overlay it on the video, and ExportSubscriber takes
 * over when it ends.
 */
package com.zenravio.navku.editVideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.BaseActivity;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.editvideo.ExportSubscriber;
import com.zenravio.navku.editVideo.view.PopBubbleEditView;
import com.zenravio.navku.editVideo.view.PopBubbleView;
import com.zenravio.navku.editVideo.view.PopPasterView;
import com.zenravio.navku.popview.DialogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Video editor: plays the video passed under "VideoFilePath" and lays text bubbles (bubble menu,
 * then text input) and pasters over it; export draws that layer to a PNG, which ffmpeg scales to
 * the video's size and overlays on every frame. The result is shown in DisplayVideoActivity.
 */
public class VideoEditActivity extends BaseActivity implements PopBubbleView.MenuSelectListener,
        PopBubbleEditView.TextSendListener, PopPasterView.PasterChosenListener {
    /** Background of each bubble of the menu, in menu order. */
    static final int[] BUBBLE_BGS = {R.color.bubble_1, R.color.bubble_2, R.color.bubble_3, R.color.bubble_4,
            R.color.bubble_5, R.color.bubble_6, R.color.bubble_7, R.color.bubble_8};

    String videoPath;
    VideoView videoView;
    FrameLayout pasterLayout;
    PopBubbleView popBubbleView;
    PopBubbleEditView popBubbleEditView;
    PopPasterView popPasterView;
    /**
     * Index into BUBBLE_BGS of the last menu choice; it colours the bubble made by the next
     * onTextSend.
     */
    int bubbleType;
    /** Where the next bubble's bottom goes and how many stickers lie on the layer, so earlier ones stay in sight. */
    int bubbleBottom = 48;
    /**
     * Stickers placed so far; it picks the next sticker's slot in onPasterChosen.
     */
    int pasterCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @Override
    public void initViews() {
        videoPath = getIntent().getStringExtra("VideoFilePath");
        videoView = findViewById(R.id.videoView);
        pasterLayout = findViewById(R.id.pasterview);
        popBubbleView = new PopBubbleView(this);
        popBubbleView.setOnMenuSelectListener(this);
        popBubbleEditView = new PopBubbleEditView(this);
        popBubbleEditView.setOnTextSendListener(this);
        popPasterView = new PopPasterView(this);
        popPasterView.setOnPasterChosenListener(this);
        findViewById(R.id.backView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.saveview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportVideo();
            }
        });
        findViewById(R.id.txtView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBubbleView.show(v);
            }
        });
        findViewById(R.id.addSticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPasterView.show(v);
            }
        });
        // The layer takes the video view's size (which keeps the video's shape), so a bubble lands
        // on the same spot of the exported picture.
        videoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams params = pasterLayout.getLayoutParams();
                // setLayoutParams requests another layout, which fires this listener again.
                // Comparing first means that second call changes nothing, so the loop ends.
                if (params.width != v.getWidth() || params.height != v.getHeight()) {
                    params.width = v.getWidth();
                    params.height = v.getHeight();
                    pasterLayout.setLayoutParams(params);
                }
            }
        });
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });
    }

    @Override
    public void onMenuSelected(int type) {
        bubbleType = type;
        popBubbleEditView.show(pasterLayout);
    }

    @Override
    public void onTextSend(String txtMsg) {
        // An empty text adds nothing, and bubbleBottom stays where it was.
        if (TextUtils.isEmpty(txtMsg)) {
            return;
        }
        TextView bubble = new TextView(this);
        bubble.setText(txtMsg);
        bubble.setTextSize(20);
        bubble.setTextColor(getResources().getColor(R.color.white));
        // bubbleType comes from the bubble menu and must be a valid index into BUBBLE_BGS here.
        bubble.setBackgroundResource(BUBBLE_BGS[bubbleType]);
        bubble.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Each bubble stands above the ones before it.
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Margins stack upward from the bottom: the first bubble sits 48 px up, and if it measures
        // 70 px the next sits at 48 + 70 + 12 = 130.
        params.bottomMargin = bubbleBottom;
        bubbleBottom += bubble.getMeasuredHeight() + 12;
        pasterLayout.addView(bubble, params);
    }

    @Override
    public void onPasterChosen(int groupIndex, int pos) {
        ImageView paster = new ImageView(this);
        paster.setImageResource(PopPasterView.pasterIds[pos]);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Side by side along the top, away from the bubbles: the first in the middle, then right, left, ...
        params.topMargin = 48;
        paster.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Slots alternate around the centre: counts 0, 1, 2, 3 and 4 give steps 0, 1, -1, 2 and
        // -2.
        int step = pasterCount % 2 == 1 ? (pasterCount + 1) / 2 : -(pasterCount / 2);
        // With centred gravity, a positive left margin moves the sticker right and a negative one
        // left, by whole sticker widths plus 12 px.
        params.leftMargin = step * (paster.getMeasuredWidth() + 12);
        pasterCount++;
        pasterLayout.addView(paster, params);
    }

    private void exportVideo() {
        // With nothing on the layer there is nothing to burn in, so no export starts.
        if (pasterLayout.getChildCount() == 0) {
            ToastShowUtil.toast(this, "请先添加文字或贴纸");
            return;
        }
        String pngPath = AKuApp.getTempCacheDir(this) + "/paster.png";
        // The bitmap has the layer's pixel size, which the layout listener keeps equal to the
        // video view. ARGB_8888 and PNG keep the empty parts transparent, so only the bubbles and
        // stickers cover the video.
        Bitmap bitmap = Bitmap.createBitmap(pasterLayout.getWidth(), pasterLayout.getHeight(), Bitmap.Config.ARGB_8888);
        pasterLayout.draw(new Canvas(bitmap));
        // The PNG always goes to the same temporary path and is overwritten by each export; if
        // writing fails, the method returns before the loading dialog appears.
        try (FileOutputStream fos = new FileOutputStream(pngPath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        DialogUtil.showLoading(this, "制作中....");
        // Named after the current time in milliseconds in the video cache folder; ExportSubscriber
        // opens this path once ffmpeg finishes.
        String outPath = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";
        // scale2ref stretches the layer to the video's size before it is laid over every frame.
        String[] commands = new String[]{"ffmpeg", "-i", videoPath, "-i", pngPath, "-filter_complex",
                "[1:v][0:v]scale2ref[paster][video];[video][paster]overlay=0:0", outPath};
        // Input 0 is the video and input 1 the PNG. Overlay at 0:0 lays the scaled layer exactly
        // over each frame, so an item's place in the layer is its place in the picture.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new ExportSubscriber(this, outPath));
    }
}
