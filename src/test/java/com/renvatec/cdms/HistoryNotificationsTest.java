/*
 * Drives the case-history and notification screens against the test server's seeded tables and
 * reads their lists through the adapters. Each test first appends nine copies of an existing entry
 * so that the server holds more than one page. The screen shows ten rows, and
 * loadMoreAfterAFailedTry from the base class is called to bring in the rest. rows binds every
 * adapter position into a fresh holder, so rows outside the visible area are read too; cardColor
 * does the same for one notification card's background.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvatec.cdms.activities.CaseHistoryActivity;
import com.renvatec.cdms.activities.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryNotificationsTest extends AppTestSupport {

    /** Each row of the list as the adapter binds it: the given text views joined by "|". */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView recycler, int... ids) {
        // A holder is created for each position's own view type and bound directly, so rows are
        // read without scrolling and whatever is on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recycler.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView text = holder.itemView.findViewById(id);
                // Fields are joined with "|" only between them, so user name, status and comment
                // make "name|status|comment". A holder without the view, such as a row of another
                // view type, contributes "loading".
                row.append(row.length() == 0 ? "" : "|").append(text == null ? "loading" : text.getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    /** Adds copies of the table's first entry matching key=value, numbered 1..count in field. */
    private void addCopies(String table, String key, String value, String field, int count) {
        // This edits the server's live data, so the copies are served from the next request
        // onward.
        JsonArray items = server.data().getAsJsonArray(table);
        JsonObject model = null;
        // Scans from the start until the first item whose key equals value. The table must hold
        // such an item, because the loop has no end check.
        for (int i = 0; model == null; i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            model = item.get(key).getAsString().equals(value) ? item : null;
        }
        // Deep copies leave the model unchanged. With count 9 the copies get ids "101" to "109"
        // and field values "Note 1" to "Note 9", appended after the seeded items.
        for (int n = 1; n <= count; n++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", String.valueOf(100 + n));
            copy.addProperty(field, "Note " + n);
            items.add(copy);
        }
    }

    @Test
    public void caseHistoryListsTheCaseEntriesTenAPageWithLoadMore() throws Exception {
        logIn("ravi.kumar");
        addCopies("history", "caseId", "201", "comment", 9);
        // The activity takes the case id and reference number from these extras, and the reference
        // number becomes the action bar subtitle.
        Intent intent = new Intent(app, CaseHistoryActivity.class).putExtra("caseID", "201").putExtra("caseName", "CDMS/2019/201");
        AppCompatActivity activity = launch(intent);
        assertEquals("CDMS/2019/201", activity.getSupportActionBar().getSubtitle());
        RecyclerView list = activity.findViewById(R.id.recyclerViewHistory);
        int[] ids = {R.id.textViewUserName, R.id.textViewStatus, R.id.textViewComments};
        // The list fills asynchronously, so the test waits until exactly ten rows are bound, which
        // is one page.
        waitFor(() -> rows(list, ids).size() == 10);
        // The first two rows are the seeded entries of case 201, in the order the server returns
        // them.
        assertEquals("Admin|Reopened|Photos of the crate markings are unclear, please retake", rows(list, ids).get(0));
        assertEquals("Ravi Kumar|Submitted|Survey submitted", rows(list, ids).get(1));

        // With nine copies the case has more than ten entries, so only a second page can put the
        // ninth copy at index 11.
        loadMoreAfterAFailedTry(list);
        assertEquals("Admin|Reopened|Note 9", rows(list, ids).get(11));
    }

    @Test
    public void notificationsListTheUsersNotificationsTenAPageWithUnreadOnesMarked() throws Exception {
        logIn("ravi.kumar");
        // The copies are made of the user's first notification, so they share its title.
        addCopies("notifications", "userId", "ravi.kumar", "message", 9);
        Activity activity = launch(new Intent(app, NotificationActivity.class));
        RecyclerView list = activity.findViewById(R.id.recyclerViewNotifications);
        int[] ids = {R.id.notificationTitle, R.id.notificationMessage};
        waitFor(() -> rows(list, ids).size() == 10);
        assertEquals("New case assigned|CDMS/2019/103 has been assigned to you", rows(list, ids).get(0));
        // Positions 1 and 2 are bound on their own. Position 1 must use the unread colour and
        // position 2 white, so the card colour depends on the notification.
        assertEquals(List.of(ContextCompat.getColor(app, R.color.colorUnreadNotifications), ContextCompat.getColor(app, R.color.colorWhite)),
                List.of(cardColor(list, 1), cardColor(list, 2)));

        loadMoreAfterAFailedTry(list);
        assertEquals("New case assigned|Note 9", rows(list, ids).get(11));
    }

    @SuppressWarnings("unchecked")
    private static int cardColor(RecyclerView recycler, int position) {
        // Like rows, this binds a fresh holder, then reads the default colour of the card's
        // background colour state list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((CardView) holder.itemView.findViewById(R.id.cardViewNotification)).getCardBackgroundColor().getDefaultColor();
    }
}
