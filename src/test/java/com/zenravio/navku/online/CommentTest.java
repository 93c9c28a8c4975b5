/*
 * Tests the video comment screens against TestServer. openComments builds CommentActivity for a
 * FeedItem with the given id and waits until its list has rows. write opens EditComentActivity
 * from the write box, types the text and sends it, and textAt scrolls a list and reads one row's
 * text. With a User_OpenId stored, a sent comment is listed first when the screen is opened again.
 * Without one, sending opens RegActivity and makes no cm_publishi.php request.
 */
package com.zenravio.navku.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.CommentActivity;
import com.zenravio.navku.activity.EditComentActivity;
import com.zenravio.navku.activity.RegActivity;
import com.zenravio.navku.activity.ReplyCommentActivity;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.model.FeedItem;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comments of a video: listing, writing (logged in or not) and the replies of one comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** The comment screen as the video page opens it (its msg_button), for the video with this id. */
    private static CommentActivity openComments(String videoId) throws Exception {
        // Only videoid and title are filled; the server's answer depends on the id, which is sent
        // as videoid.
        FeedItem video = new FeedItem();
        video.videoid = videoId;
        video.title = "动态壁纸 " + videoId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(Constants.INTENT_KEY, video);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.commemt_list);
        // Returns only after the server's comments are bound, so callers can read rows at once.
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        return comments;
    }

    private static String textAt(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        // Idling after the scroll lets the list lay out the row, so a holder exists for
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Writes text in the edit screen that the comment screen's write box opens, and sends it. */
    private static EditComentActivity write(CommentActivity comments, String text) {
        comments.findViewById(R.id.edit_searchView).performClick();
        // Robolectric only records the start; the editor is built from that intent.
        Intent edit = shadowOf(comments).getNextStartedActivity();
        EditComentActivity editor = Robolectric.buildActivity(EditComentActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.commentInput)).setText(text);
        View send = editor.findViewById(R.id.sendView);
        // Returns right after the click without waiting; callers wait on what the send leads to.
        send.performClick();
        return editor;
    }

    @Test
    public void aWrittenCommentIsListedFirst() throws Exception {
        // Stores the same User_OpenId value that a phone login stores in RegActivityTest, so the
        // send counts as a logged-in user's.
        SharedpreferenceUtils.getInitstance(RuntimeEnvironment.getApplication()).setString("User_OpenId", "MTM4MDAxMzgwMDA=\n");
        EditComentActivity editor = write(openComments("3"), "画面很清晰");
        EditText input = editor.findViewById(R.id.commentInput);
        // The cleared input shows that the send completed.
        Wait.until(() -> input.getText().length() == 0);

        // A fresh screen for the same video loads its comments from the server again, so the new
        // one must come back from there.
        RecyclerView list = openComments("3").findViewById(R.id.commemt_list);
        assertEquals("画面很清晰", textAt(list, 0, R.id.content));
        assertEquals("演示用户", textAt(list, 0, R.id.nickname));
    }

    @Test
    public void aCommentIsRefusedWhenNobodyIsLoggedIn() throws Exception {
        EditComentActivity editor = write(openComments("1"), "画面很清晰");
        assertEquals(RegActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Gives any background send 200 ms and then runs posted work, before it checks that no
        // publish request reached the server.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LocalServer.lastRequest("cm_publishi.php"));
    }

    @Test
    public void aCommentsReplyButtonListsItsReplies() throws Exception {
        CommentActivity comments = openComments("1");
        RecyclerView list = comments.findViewById(R.id.commemt_list);
        assertEquals("这个壁纸真好看", textAt(list, 1, R.id.content));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reply).performClick();
        Intent intent = shadowOf(comments).getNextStartedActivity();
        // The replies screen shows the chosen comment's text at its top.
        ReplyCommentActivity replies = Robolectric.buildActivity(ReplyCommentActivity.class, intent).setup().get();
        assertEquals("这个壁纸真好看", ((TextView) replies.findViewById(R.id.contentTextView)).getText().toString());
        RecyclerView replyList = replies.findViewById(R.id.recyclerView);
        // Waits for more than two rows before it reads the reply at position 1.
        Wait.until(() -> replyList.getAdapter().getItemCount() > 2);
        assertEquals("谢谢喜欢", textAt(replyList, 1, R.id.content));
        assertEquals("1", LocalServer.lastRequest("cm_getReplyComment.php").param("videoid"));
    }
}
