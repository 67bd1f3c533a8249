/*
 * Exercises the home screen's case tabs. The pending and reopened tabs are synced from the server
 * into the local store through the toolbar's sync action. The drafts tab is read from the store,
 * and the submitted and completed tabs page straight from the server. Tabs are found among
 * HomeActivity's fragments by type, moved to through the ViewPager, and read by binding every
 * adapter item the way the list binds it. Sync tests wait until the last case's survey form is
 * stored and the shared progress dialog is hidden. The server data is edited in place between
 * steps, and AppConstants.BASE_URL is pointed at a closed port to make requests fail.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatec.cdms.activities.HomeActivity;
import com.renvatec.cdms.adapters.CaseAdapter;
import com.renvatec.cdms.adapters.CaseHistoryAdapter;
import com.renvatec.cdms.cases.DraftFragment;
import com.renvatec.cdms.cases.PendingCasesFragment;
import com.renvatec.cdms.cases.PendingFragment;
import com.renvatec.cdms.cases.SubmittedCasesFragment;
import com.renvatec.cdms.cases.ReopenedCasesFragment;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.data.SurveyFormDao;
import com.renvatec.cdms.models.CaseHistory;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.models.Documents;
import com.renvatec.cdms.models.SurveyForm;
import com.renvatec.cdms.utils.AppConstants;
import com.renvatec.cdms.utils.DialogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaseListsTest extends AppTestSupport {

    /**
     * Logs in first, then creates, starts and resumes the home screen.
     */
    private HomeActivity home() {
        logIn("ravi.kumar");
        return Robolectric.setupActivity(HomeActivity.class);
    }

    /**
     * Returns the first attached fragment of the given type. It throws AssertionError when no such
     * fragment is attached, for example for a tab that was taken down after falling out of reach.
     */
    private static <T extends Fragment> T tab(HomeActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerViewCases);
    }

    /** The reference numbers the list's rows show, each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Fragment fragment) {
        RecyclerView recycler = list(fragment);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recycler.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets a fresh holder of its own view type. An item whose layout has no
            // textViewCaseName, such as a load-more row, is reported as "loading".
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.textViewCaseName);
            out.add(name == null ? "loading" : name.getText().toString());
        }
        return out;
    }

    /** The page number a sync tab sends with its list, image and document requests. */
    private static int page(Fragment fragment, String field) throws Exception {
        // Reads a private int field by name through reflection. The pending tab keeps its page in
        // "page" and the reopened tab in "currentPage".
        Field page = fragment.getClass().getDeclaredField(field);
        page.setAccessible(true);
        return page.getInt(fragment);
    }

    /**
     * Writes a local case with reference "CDMS/OLD/" plus the id, together with one image document
     * and an empty survey form. A stale case therefore leaves rows in all three stores. For id 101
     * the phone becomes 98000101, the number the drafts test calls.
     */
    private void storeCase(String id, String statusId) {
        Cases c = new Cases();
        c.setId(id);
        c.setRefNo("CDMS/OLD/" + id);
        c.setStatusId(statusId);
        c.setPhone("98000" + id);
        c.setAddressLine2("");
        c.setState("");
        c.setPincode("");
        c.setCountry("");
        new CaseDao(app).saveCase(c);
        Documents d = new Documents();
        d.setId("d" + id);
        new DocumentDao(app).saveDocument(id, d, "IMAGES");
        new SurveyFormDao(app).saveSurveyForm(id, new SurveyForm());
    }

    /**
     * progressDone is true only once the shared dialog exists and is hidden. A null dialog means
     * no sync has shown it yet, so the wait cannot pass before the sync has started.
     */
    private static boolean progressDone() {
        DialogUtils dialogs = DialogUtils.getInstance(RuntimeEnvironment.getApplication());
        return dialogs.progressDialog != null && !dialogs.progressDialog.isShowing();
    }

    /** Taps the first row's call button, then the given option of the phone dialog. */
    private void callFromFirstRow(HomeActivity activity, Fragment fragment, int option, String number) {
        RecyclerView recycler = list(fragment);
        recycler.getChildAt(0).findViewById(R.id.fabCall).performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutTextView);
        assertEquals(number, ((TextView) options.getChildAt(option)).getText().toString());
        // Call permission is granted before the tap, so the call intent is expected straight away,
        // with no permission prompt in between.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        options.getChildAt(option).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** Moves straight to the tab, as a finished swipe does, so tabs out of reach are taken down. */
    private void selectTab(HomeActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(index, false);
        // waitFor is given an always-true condition here. It is used only to let the work posted
        // after the page change run.
        waitFor(() -> true);
    }

    @Test
    public void pendingSyncStoresCasesDropsStaleOnesFetchesDetailsAndCallsFromARow() throws Exception {
        // Case 999 is listed before the sync. The server does not list it, so the sync must remove
        // its case, documents and form.
        storeCase("999", "1");
        HomeActivity activity = home();
        PendingCasesFragment pending = tab(activity, PendingCasesFragment.class);
        assertEquals(List.of("CDMS/OLD/999"), rows(pending));

        shadowOf(activity).clickMenuItem(R.id.action_sync);
        // The wait is on the survey form of case 103, the last pending case, and on the dialog
        // being hidden.
        waitFor(() -> new SurveyFormDao(app).getSurveyForm("103").getCaseId() != null && progressDone());

        assertEquals(List.of("CDMS/2019/101", "CDMS/2019/102", "CDMS/2019/103"), rows(pending));
        assertEquals(null, new CaseDao(app).getCase("999"));
        assertTrue(new DocumentDao(app).getDocuments("999", "IMAGES", "all").isEmpty());
        assertEquals(null, new SurveyFormDao(app).getSurveyForm("999").getCaseId());
        assertEquals("Site entrance", new DocumentDao(app).getDocuments("101", "IMAGES", "all").get(0).getTitle());
        assertEquals("101", new SurveyFormDao(app).getSurveyForm("101").getCaseId());
        // After the first sync, the pending tab's page field reads 1.
        assertEquals(1, page(pending, "page"));
        callFromFirstRow(activity, pending, 1, "2027120101");
    }

    @Test
    public void reopenedSyncStoresStatus12CasesDropsStaleOnesFetchesDetailsCallsAndEmptiesWhenNoneAreListed() throws Exception {
        storeCase("998", "12");
        HomeActivity activity = home();
        ReopenedCasesFragment reopened = tab(activity, ReopenedCasesFragment.class);
        // The reopened tab is at index 1 of the pager.
        selectTab(activity, 1);
        assertEquals(List.of("CDMS/OLD/998"), rows(reopened));

        shadowOf(activity).clickMenuItem(R.id.action_sync);
        waitFor(() -> new SurveyFormDao(app).getSurveyForm("202").getCaseId() != null && progressDone());

        assertEquals(List.of("CDMS/2019/201", "CDMS/2019/202"), rows(reopened));
        assertEquals(null, new CaseDao(app).getCase("998"));
        assertTrue(new DocumentDao(app).getDocuments("998", "IMAGES", "all").isEmpty());
        assertEquals(2, new DocumentDao(app).getDocuments("201", "IMAGES", "all").size());
        assertEquals("Invoice copy", new DocumentDao(app).getDocuments("201", "DOCUMENTS", "all").get(0).getTitle());
        assertEquals("Saint Glass Works", new SurveyFormDao(app).getSurveyForm("201").getConsigner());
        // The reopened sync stores only status "12" cases, so the pending status stays empty.
        assertTrue(new CaseDao(app).getCasesByStatus("1").isEmpty());
        assertEquals(1, page(reopened, "currentPage"));
        callFromFirstRow(activity, reopened, 0, "9822011201");

        // Both server cases move to status "4", so the next sync lists none. It must then toast
        // "No records found", clear their rows, documents and forms, and show the empty heading.
        serverCase("201").addProperty("statusId", "4");
        serverCase("202").addProperty("statusId", "4");
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        waitFor(() -> new CaseDao(app).getCasesByStatus("12").isEmpty());
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows(reopened));
        assertTrue(new DocumentDao(app).getDocuments("201", "DOCUMENTS", "all").isEmpty());
        assertEquals(null, new SurveyFormDao(app).getSurveyForm("202").getCaseId());
        TextView heading = reopened.getView().findViewById(R.id.textViewHeading);
        assertEquals(app.getString(R.string.text_no_reopened_cases), heading.getText().toString());
        assertTrue(heading.isShown());
    }

    @Test
    public void aSyncKeepsLocalCasesListedOnALaterPage() {
        // Adds 24 copies each of cases 101 and 201, with ids from 132 to 155 and from 232 to 255
        // (model + 30 + i). The last copies therefore share ids 155 and 255 with the cases stored
        // again below under old references.
        JsonArray cases = server.data().getAsJsonArray("cases");
        for (int i = 1; i <= 24; i++) {
            for (String model : new String[]{"101", "201"}) {
                JsonObject copy = serverCase(model).deepCopy();
                copy.addProperty("id", String.valueOf(Integer.parseInt(model) + 30 + i));
                copy.addProperty("refNo", "CDMS/2019/" + copy.get("id").getAsString());
                cases.add(copy);
                // Stored and edited on the device, so the sync fetches no details for it.
                storeCase(copy.get("id").getAsString(), copy.get("statusId").getAsString());
                new CaseDao(app).markUpdatedOnLocal(copy.get("id").getAsString());
            }
        }
        // These two old-style cases must still be listed after a sync that pages through all the
        // copies.
        storeCase("155", "1");
        storeCase("255", "12");
        HomeActivity activity = home();
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        waitFor(() -> new SurveyFormDao(app).getSurveyForm("103").getCaseId() != null && progressDone());
        assertTrue(rows(tab(activity, PendingCasesFragment.class)).contains("CDMS/OLD/155"));

        selectTab(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        waitFor(() -> new SurveyFormDao(app).getSurveyForm("202").getCaseId() != null && progressDone());
        assertTrue(rows(tab(activity, ReopenedCasesFragment.class)).contains("CDMS/OLD/255"));
    }

    @Test
    public void aSyncFinishesAfterTheUserLeavesItsTabOrTheHomeScreen() {
        logIn("ravi.kumar");
        // buildActivity keeps the controller, so the home screen can be paused, stopped and
        // destroyed while a sync runs.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(home.get()).clickMenuItem(R.id.action_sync);
        // Switching to tab 4 right after starting the pending sync takes the pending tab's view
        // out of reach. The sync must still store case 103's form and hide the dialog.
        selectTab(home.get(), 4);
        waitFor(() -> new SurveyFormDao(app).getSurveyForm("103").getCaseId() != null && progressDone());

        selectTab(home.get(), 1);
        shadowOf(home.get()).clickMenuItem(R.id.action_sync);
        // The reopened sync is started and the home screen is destroyed at once. Case 202's form
        // must still be stored.
        home.pause().stop().destroy();
        waitFor(() -> new SurveyFormDao(app).getSurveyForm("202").getCaseId() != null && progressDone());
    }

    @Test
    public void draftedTabListsLocalDraftsAndReloadsOnTheUploadBroadcast() {
        storeCase("101", "1");
        storeCase("102", "1");
        // Drafted case 101 appears only in the drafts tab, and 102 stays in the pending tab.
        new CaseDao(app).markDrafted("101");
        HomeActivity activity = home();
        DraftFragment drafts = tab(activity, DraftFragment.class);
        selectTab(activity, 2);
        assertEquals(List.of("CDMS/OLD/101"), rows(drafts));
        assertEquals(List.of("CDMS/OLD/102"), rows(tab(activity, PendingCasesFragment.class)));

        new CaseDao(app).markDrafted("102");
        // Only the upload-success broadcast prompts the drafts tab to reload. The wait passes once
        // both drafted cases are listed.
        app.sendBroadcast(new Intent("com.renvatec.cdms.uploadSuccess"));
        waitFor(() -> rows(drafts).size() == 2);
        callFromFirstRow(activity, drafts, 0, "98000101");
    }

    @Test
    public void aReusedRowShowsTheSecondAddressLineAndTheHistoryStatusAgain() {
        // Each list has two items: one with an empty second address line or a null status, and one
        // with text. Binding one holder to item 0 and then item 1 checks that a view hidden for
        // the first item is shown again for the second.
        RecyclerView recycler = new RecyclerView(home());
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        List<Cases> cases = new ArrayList<>();
        List<CaseHistory> entries = new ArrayList<>();
        for (String text : new String[]{"", "Pending"}) {
            Cases c = new Cases();
            c.setAddressLine2(text);
            c.setState("");
            c.setPincode("");
            c.setCountry("");
            cases.add(c);
            CaseHistory entry = new CaseHistory();
            entry.setStatusName(text.isEmpty() ? null : text);
            entries.add(entry);
        }
        for (RecyclerView.Adapter adapter : List.of(new CaseAdapter(app, cases, recycler), new CaseHistoryAdapter(app, entries, recycler))) {
            // View type 1 is passed directly, so both binds use the same row layout.
            RecyclerView.ViewHolder row = adapter.createViewHolder(recycler, 1);
            adapter.bindViewHolder(row, 0);
            adapter.bindViewHolder(row, 1);
            View shown = row.itemView.findViewById(adapter instanceof CaseAdapter ? R.id.textViewAddressLine2 : R.id.textViewStatus);
            assertEquals(View.VISIBLE, shown.getVisibility());
        }
    }

    @Test
    public void aServerErrorReplyIsShownAndClearsTheTabsLocalCasesSaveThoseEditedOnTheDevice() {
        storeCase("101", "1");
        storeCase("201", "12");
        storeCase("202", "12");
        new CaseDao(app).markSurveyFormFilled("202");
        // This user gets an error reply from the server, shown as the "Unknown user" toast. The
        // pending tab must then drop its local cases except those filled on the device.
        logIn("nobody");
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        PendingCasesFragment pending = tab(activity, PendingCasesFragment.class);
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), rows(pending));
        assertEquals(app.getString(R.string.text_no_pending_cases), ((TextView) pending.getView().findViewById(R.id.textViewHeading)).getText().toString());
        assertEquals(null, new CaseDao(app).getCase("101"));
        assertTrue(new DocumentDao(app).getDocuments("101", "IMAGES", "all").isEmpty());
        // Case 201 belongs to the reopened tab, which has not synced yet, so it is still stored.
        assertEquals("201", new CaseDao(app).getCase("201").getId());
        storeCase("102", "1");
        new CaseDao(app).markSurveyFormFilled("102");
        // The second error toast has the same text, so the wait counts toasts instead.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Case 102 was filled on the device, so it survives the failing sync with its form and
        // stays listed.
        assertEquals("102", new SurveyFormDao(app).getSurveyForm("102").getCaseId());
        assertEquals(List.of("CDMS/OLD/102"), rows(pending));

        selectTab(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        // The reopened sync removes case 201 and its form. Case 202 was filled on the device, so
        // it keeps its image.
        waitFor(() -> new CaseDao(app).getCase("201") == null);
        assertEquals(null, new SurveyFormDao(app).getSurveyForm("201").getCaseId());
        assertEquals(1, new DocumentDao(app).getDocuments("202", "IMAGES", "all").size());

        selectTab(activity, 4);
        // The completed tab is the PendingFragment at index 4. Its empty message must read the
        // no-completed text after the failed request.
        TextView completedMessage = tab(activity, PendingFragment.class).getView().findViewById(R.id.textViewMessageNoCases);
        waitFor(() -> completedMessage.getText().toString().equals(app.getString(R.string.text_no_completed_cases)));
    }

    /**
     * A server-listed tab: no-connection panel on a closed port, retry, 10 a page, load-more on
     * scrolling to the end (again after a failed one), refresh shows the server's change (case gone
     * reopened), and a retry while rows are shown empties the list at once and pages on from 1.
     */
    private HomeActivity serverListTab(int index, Class<? extends Fragment> type, String gone, String last) throws Exception {
        // The real server URL is kept so each step can switch between it and a closed port.
        String url = AppConstants.BASE_URL;
        String closed = closedPort();
        AppConstants.BASE_URL = closed;
        HomeActivity activity = home();
        selectTab(activity, index);
        Fragment fragment = tab(activity, type);
        TextView heading = fragment.getView().findViewById(R.id.textViewHeading);
        View noInternet = fragment.getView().findViewById(R.id.linearLayoutNoInternet);
        waitFor(() -> heading.getText().toString().equals(app.getString(R.string.title_no_internet_connection)));
        assertTrue(noInternet.isShown());

        AppConstants.BASE_URL = url;
        fragment.getView().findViewById(R.id.buttonRetry).performClick();
        // A successful first load shows one page of 10 rows.
        waitFor(() -> rows(fragment).size() == 10);
        assertFalse(noInternet.isShown());

        AppConstants.BASE_URL = closed;
        // A load-more against the closed port fails. The no-internet panel appears while the 10
        // rows already shown stay.
        scrollToTheEnd(list(fragment));
        waitFor(noInternet::isShown);
        assertEquals(10, rows(fragment).size());
        AppConstants.BASE_URL = url;
        scrollToTheEnd(list(fragment));
        // The next load-more succeeds and brings the list to the tab's full 12 server cases, with
        // 'last' as the twelfth.
        waitFor(() -> rows(fragment).size() == 12);
        assertEquals(last, rows(fragment).get(11));

        // Moving the 'gone' case to status "12" takes it out of this tab's server list.
        for (JsonElement c : server.data().getAsJsonArray("cases")) {
            if (c.getAsJsonObject().get("refNo").getAsString().equals(gone)) {
                c.getAsJsonObject().addProperty("statusId", "12");
            }
        }
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) fragment.getView();
        // SwipeRefreshLayout keeps its listener in the private mListener field. It is read through
        // reflection so onRefresh can be called as a pull would call it. setRefreshing(true) comes
        // first, so the wait for false means the refresh has finished.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertFalse(rows(fragment).contains(gone));
        // The refresh reloads page 1, so 10 rows are shown and the moved case is not among them.
        assertEquals(10, rows(fragment).size());

        AppConstants.BASE_URL = closed;
        scrollToTheEnd(list(fragment));
        waitFor(noInternet::isShown);
        AppConstants.BASE_URL = url;
        // Retry while rows are shown must empty the list at once and reload from page 1.
        fragment.getView().findViewById(R.id.buttonRetry).performClick();
        list(fragment).scrollBy(0, -300);
        waitFor(() -> rows(fragment).size() == 10);
        scrollToTheEnd(list(fragment));
        // After the next load-more there are 11 rows: the 12 less the moved case, with 'last' at
        // index 10.
        waitFor(() -> rows(fragment).size() == 11 && rows(fragment).get(10).equals(last));
        return activity;
    }

    @Test
    public void submittedTabPagesServerCasesWithRetryLoadMoreAndRefresh() throws Exception {
        JsonArray cases = server.data().getAsJsonArray("cases");
        // Nine copies of the case at index 7, with ids 311 to 319 and matching reference numbers,
        // give the submitted tab more than one page.
        JsonObject model = cases.get(7).getAsJsonObject();
        for (int i = 311; i <= 319; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", String.valueOf(i));
            copy.addProperty("refNo", "CDMS/2019/" + i);
            cases.add(copy);
        }
        serverListTab(3, SubmittedCasesFragment.class, "CDMS/2019/301", "CDMS/2019/319");
    }

    @Test
    public void completedTabPagesServerCasesWithRetryLoadMoreAndRefresh() throws Exception {
        HomeActivity activity = serverListTab(4, PendingFragment.class, "CDMS/2019/401", "CDMS/2019/412");
        // Paged on, then left and its view made again: it lists page 1 as the server has it now.
        Fragment completed = tab(activity, PendingFragment.class);
        selectTab(activity, 0);
        // Case 403 leaves the completed list while the tab is out of reach. After returning, page
        // 1 holds 10 rows without it, so 412 moves up to tenth place.
        serverCase("403").addProperty("statusId", "12");
        selectTab(activity, 4);
        waitFor(() -> rows(completed).size() == 10);
        assertFalse(rows(completed).contains("CDMS/2019/403"));
        assertEquals("CDMS/2019/412", rows(completed).get(9));
    }
}
