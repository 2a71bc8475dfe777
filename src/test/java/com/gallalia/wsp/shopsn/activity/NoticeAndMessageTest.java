/*
 * Drives the announcement list, its detail screen and the signed-in user's message list through
 * Robolectric, with the Net.Server rule in place. The announcement test clicks a row, takes the
 * Intent that click queued and builds the detail activity from it, so the two screens are linked
 * only through that Intent. Each back button is checked by asserting that its activity is
 * finishing.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notice, NoticeDetail and Message: the announcements with their detail, and the user's messages. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndMessageTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Test
    public void anAnnouncementOpensItsDetail() {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.notice_rlv);
        // The row is fetched before the count is asserted. Index 1 is the second of the three
        // announcements.
        View second = row(list, 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("打印耗材第二件半价", text(second, R.id.tv_notice_title));
        second.findViewById(R.id.notice_item_rl).performClick();
        // Robolectric does not launch the queued activity itself, so the Intent returned here is
        // replayed into a newly built NoticeDetailActivity below.
        Intent next = started(NoticeDetailActivity.class);

        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next).setup().get();
        View page = detail.getWindow().getDecorView();
        // The detail content arrives after setup, so the title is polled until it is non-empty
        // before anything is asserted.
        Net.await(() -> text(page, R.id.tv_notice_detail_title).length() > 0);
        assertEquals("打印耗材第二件半价", text(page, R.id.tv_notice_detail_title));
        // The content is trimmed so that whitespace around the rendered text does not affect the
        // comparison.
        assertEquals("硒鼓、墨盒任选两件，第二件半价。", text(page, R.id.tv_notice_detail_content).trim());
        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theSignedInUserSeesOnlyTheirMessagesNewestFirst() {
        // Signing in comes before the activity is built, and the messages listed belong to that
        // user.
        Net.signIn(RuntimeEnvironment.getApplication());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rlv_system_message);
        View first = row(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("优惠券即将过期", text(first, R.id.message_title));
        assertEquals("您有一张耗材节日券将于 2024-04-01 过期，请尽快使用。", text(first, R.id.message_dis));
        assertEquals("2024-03-25 10:00:00", text(first, R.id.message_time));
        messages.findViewById(R.id.iv_back).performClick();
        assertTrue(messages.isFinishing());
    }
}
